/*
 * Wires the dependencies of the document scanner screen: a fluent builder collects modules and an
 * SDKUIComponent, and build() returns a component that fills injector objects. The scanning flow
 * and native configuration come from DocumentBaseModule and are memoized per component instance.
 * Storage, file I/O and the document API are fetched from SDKUIComponent on every request. The
 * host view model provider combines all of these and is reachable only through a one-entry
 * class-to-provider map inside a ViewModelProvider.Factory, which inject hands to a
 * ViewModelInjector alongside the image fetcher factory for GalleroImageFetcherFactoryInjector.
 */
package io.gallero.sdk.ui_v2.di.components;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import coil.fetch.Fetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector_MembersInjector;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule;
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule_BindImageFetcherFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;

import java.util.Collections;
import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerDocumentBaseComponent {
  // Not instantiable; the class only hosts builder() and the nested types.
  private DaggerDocumentBaseComponent() {
  }

  // Each call returns a fresh builder, so every build yields a separate component with its own
  // memoized flow and configuration.
  @NonNull
  public static Builder builder() {
    return new Builder();
  }

  // Every setter throws NullPointerException at once on a null argument and returns this builder;
  // calling a setter twice keeps the later value.
  public static final class Builder {
    private DocumentBaseModule documentBaseModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private ImageFetcherFactoryModule imageFetcherFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    @NonNull
    public Builder dispatchersModule(@NonNull DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    @NonNull
    public Builder sDKUIComponent(@NonNull SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    @NonNull
    public Builder documentBaseModule(@NonNull DocumentBaseModule documentBaseModule) {
      this.documentBaseModule = Preconditions.checkNotNull(documentBaseModule);
      return this;
    }

    @NonNull
    public Builder viewModelFactoryModule(@NonNull ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    @NonNull
    public Builder imageFetcherFactoryModule(@NonNull ImageFetcherFactoryModule imageFetcherFactoryModule) {
      this.imageFetcherFactoryModule = Preconditions.checkNotNull(imageFetcherFactoryModule);
      return this;
    }

    /**
     * DocumentBaseModule and SDKUIComponent must have been set or checkBuilderRequirement throws
     * IllegalStateException, with DocumentBaseModule checked first when both are missing; the
     * other three modules fall back to fresh no-argument instances.
     */
    @NonNull
    public DocumentBaseComponent build() {
      Preconditions.checkBuilderRequirement(documentBaseModule, DocumentBaseModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (imageFetcherFactoryModule == null) {
        this.imageFetcherFactoryModule = new ImageFetcherFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentBaseComponentImpl(documentBaseModule, viewModelFactoryModule, imageFetcherFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  // One instance holds the providers wired in initialize, so all injections from it share the same
  // memoized scanning flow and native configuration.
  public static final class DocumentBaseComponentImpl implements DocumentBaseComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final ImageFetcherFactoryModule imageFetcherFactoryModule;

    private final SDKUIComponent sDKUIComponent;

    private final DocumentBaseComponentImpl documentBaseComponentImpl = this;

    /**
     * Memoized through DoubleCheck, so the module is asked for the configuration at most once per
     * component.
     */
    private Provider<DocumentNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    private Provider<DocumentScanningFlow> provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider;

    /**
     * Not memoized: every get asks DispatchersModule again.
     */
    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * This and the next three providers hold no value themselves; each get delegates to
     * SDKUIComponent.
     */
    private Provider<DocumentStorage> documentStorageProvider;

    private Provider<PageFileStorage> pageFileStorageProvider;

    private Provider<FileIOProcessor> fileIOProcessorProvider;

    private Provider<DocumentApi> documentApiProvider;

    private Provider<ViewModel> provideDocumentScanningBaseViewModelProvider;

    /**
     * Only the modules needed after construction are kept as fields; DocumentBaseModule and
     * DispatchersModule live on solely inside the factories built in initialize.
     */
    private DocumentBaseComponentImpl(DocumentBaseModule documentBaseModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      this.imageFetcherFactoryModule = imageFetcherFactoryModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(documentBaseModuleParam, viewModelFactoryModuleParam, imageFetcherFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final DocumentBaseModule documentBaseModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // DoubleCheck.provider makes the first get call the module and every later get, from any
      // thread, return that same flow.
      this.provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentBaseModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory.create(documentBaseModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(documentBaseModuleParam));
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.documentStorageProvider = new DocumentStorageProvider(sDKUIComponentParam);
      this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
      this.fileIOProcessorProvider = new FileIOProcessorProvider(sDKUIComponentParam);
      this.documentApiProvider = new DocumentApiProvider(sDKUIComponentParam);
      // Must come last: the factory captures the provider fields as they are now, so creating it
      // before the assignments above would capture nulls. It is not memoized, so each get builds a
      // new view model around the shared flow and configuration.
      this.provideDocumentScanningBaseViewModelProvider = DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory.create(documentBaseModuleParam, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, documentStorageProvider, pageFileStorageProvider, fileIOProcessorProvider, documentApiProvider);
    }

    /**
     * Both inject overloads fill the given object's fields and return nothing to the caller.
     */
    @Override
    public void inject(@NonNull GalleroImageFetcherFactoryInjector obj) {
      injectGalleroImageFetcherFactoryInjector(obj);
    }

    @Override
    public void inject(@NonNull ViewModelInjector obj) {
      injectViewModelInjector(obj);
    }

    @NonNull
    private GalleroImageFetcherFactoryInjector injectGalleroImageFetcherFactoryInjector(
        GalleroImageFetcherFactoryInjector instance) {
      // A new fetcher factory is built on each call, reading fileIOProcessor straight from
      // SDKUIComponent rather than through fileIOProcessorProvider.
      GalleroImageFetcherFactoryInjector_MembersInjector.injectImageFetcherFactory(instance, fetcherFactoryOfGalleroImageUri());
      return instance;
    }

    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      // Each injection gets its own ViewModelProvider.Factory, but all of them draw from the same
      // view model provider and so the same cached flow and configuration.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    @NonNull
    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The map holds exactly one key, DocumentScannerHostViewModel.class, and cannot be modified;
      // the raw cast lets the provider, typed for ViewModel under the dagger.internal interface,
      // fill the javax.inject value type.
      return Collections.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>singletonMap(DocumentScannerHostViewModel.class, (Provider) provideDocumentScanningBaseViewModelProvider);
    }

    @NonNull
    private ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel());
    }

    @NonNull
    private Fetcher.Factory<GalleroImageUri> fetcherFactoryOfGalleroImageUri() {
      // checkNotNullFromComponent throws NullPointerException if SDKUIComponent returns null
      // instead of passing null into the module.
      return ImageFetcherFactoryModule_BindImageFetcherFactoryFactory.bindImageFetcherFactory(imageFetcherFactoryModule, Preconditions.checkNotNullFromComponent(sDKUIComponent.fileIOProcessor()));
    }

    /**
     * Adapts SDKUIComponent.documentStorage() to a Provider; nothing is cached, so a null result
     * fails on each get with NullPointerException.
     */
    public static final class DocumentStorageProvider implements Provider<DocumentStorage> {
      private final SDKUIComponent sDKUIComponent;

      public DocumentStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentStorage());
      }
    }

    /**
     * Same delegation for pageFileStorage(), re-queried on every get.
     */
    public static final class PageFileStorageProvider implements Provider<PageFileStorage> {
      private final SDKUIComponent sDKUIComponent;

      public PageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageFileStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage());
      }
    }

    /**
     * Same delegation for fileIOProcessor(); the fetcher factory path above bypasses this class
     * and calls the component directly.
     */
    public static final class FileIOProcessorProvider implements Provider<FileIOProcessor> {
      private final SDKUIComponent sDKUIComponent;

      public FileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public FileIOProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.fileIOProcessor());
      }
    }

    /**
     * Same delegation for documentApi(); the view model factory asks it only when a view model is
     * created.
     */
    public static final class DocumentApiProvider implements Provider<DocumentApi> {
      private final SDKUIComponent sDKUIComponent;

      public DocumentApiProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentApi get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentApi());
      }
    }
  }
}
