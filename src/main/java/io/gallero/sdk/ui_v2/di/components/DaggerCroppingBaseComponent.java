/*
 * Assembles the objects behind the crop host screen: a builder collects the modules and the parent
 * SDKUIComponent, and the component turns them into providers. Those providers pull document
 * storage, the document API, page file storage and file IO from the parent and feed a single view
 * model binding. The two inject methods are the entry points. One gives a ViewModelInjector a
 * ViewModelProvider.Factory that knows only CroppingHostViewModel. The other gives a
 * GalleroImageFetcherFactoryInjector a Coil fetcher factory for GalleroImageUri. The cropping
 * configuration is the only object cached per component; everything else is fetched or built again
 * on each request.
 */
package io.gallero.sdk.ui_v2.di.components;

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
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule;
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule_ProvideCroppingBaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule_BindImageFetcherFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel;

import java.util.Collections;
import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCroppingBaseComponent {
  // Private, so builder() is the only way to obtain a component.
  private DaggerCroppingBaseComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Holds the inputs for one component. Each setter rejects null with a NullPointerException, and
  // calling a setter twice keeps only the last value.
  public static final class Builder {
    private CroppingBaseModule croppingBaseModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private ImageFetcherFactoryModule imageFetcherFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder croppingBaseModule(CroppingBaseModule croppingBaseModule) {
      this.croppingBaseModule = Preconditions.checkNotNull(croppingBaseModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder imageFetcherFactoryModule(ImageFetcherFactoryModule imageFetcherFactoryModule) {
      this.imageFetcherFactoryModule = Preconditions.checkNotNull(imageFetcherFactoryModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if croppingBaseModule or sDKUIComponent was never set. The
     * other three modules fall back to new default instances, so callers pass them only to
     * override them. Every call builds a separate component with its own configuration cache.
     */
    public CroppingBaseComponent build() {
      Preconditions.checkBuilderRequirement(croppingBaseModule, CroppingBaseModule.class);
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
      return new CroppingBaseComponentImpl(croppingBaseModule, viewModelFactoryModule, imageFetcherFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  public static final class CroppingBaseComponentImpl implements CroppingBaseComponent {
    private final CroppingBaseComponentImpl croppingBaseComponentImpl = this;

    private final ViewModelFactoryModule viewModelFactoryModule;

    private final SDKUIComponent sDKUIComponent;

    /**
     * Wrapped in DoubleCheck, so the module is asked for the configuration once per component, and
     * every later get returns that same instance.
     */
    private Provider<CroppingConfiguration> provideCroppingConfiguration$rtu_ui_v2_bundle_releaseProvider;

    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * This provider and the three below it ask sDKUIComponent again on every get instead of
     * caching the result.
     */
    private Provider<DocumentStorage> documentStorageProvider;

    private Provider<DocumentApi> documentApiProvider;

    private Provider<PageFileStorage> pageFileStorageProvider;

    private Provider<FileIOProcessor> fileIOProcessorProvider;

    /**
     * Not cached: every get calls the module again with values taken from the providers above.
     */
    private Provider<ViewModel> provideCroppingBaseViewModelProvider;

    private final ImageFetcherFactoryModule imageFetcherFactoryModule;

    private CroppingBaseComponentImpl(CroppingBaseModule croppingBaseModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // Only the modules needed after construction are kept as fields; the cropping and
      // dispatchers modules are used in initialize and then dropped.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      this.imageFetcherFactoryModule = imageFetcherFactoryModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(croppingBaseModuleParam, viewModelFactoryModuleParam, imageFetcherFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Built again on each image fetcher injection. It reads fileIOProcessor straight from the
     * parent rather than through fileIOProcessorProvider, and throws NullPointerException if the
     * parent returns null.
     */
    private Fetcher.Factory<GalleroImageUri> fetcherFactoryOfGalleroImageUri() {
      return ImageFetcherFactoryModule_BindImageFetcherFactoryFactory.bindImageFetcherFactory(imageFetcherFactoryModule, Preconditions.checkNotNullFromComponent(sDKUIComponent.fileIOProcessor()));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CroppingBaseModule croppingBaseModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Order matters here. create on the last line captures the provider references as they are
      // at that moment, so every provider it receives must be assigned first. A field that is
      // still null at that point would stay null inside the view model factory.
      this.provideCroppingConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory.create(croppingBaseModuleParam));
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.documentStorageProvider = new DocumentStorageProvider(sDKUIComponentParam);
      this.documentApiProvider = new DocumentApiProvider(sDKUIComponentParam);
      this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
      this.fileIOProcessorProvider = new FileIOProcessorProvider(sDKUIComponentParam);
      this.provideCroppingBaseViewModelProvider = CroppingBaseModule_ProvideCroppingBaseViewModelFactory.create(croppingBaseModuleParam, provideCroppingConfiguration$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, documentStorageProvider, documentApiProvider, pageFileStorageProvider, fileIOProcessorProvider);
    }

    @Override
    public void inject(ViewModelInjector injector) {
      injectViewModelInjector(injector);
    }

    @Override
    public void inject(GalleroImageFetcherFactoryInjector injector) {
      injectGalleroImageFetcherFactoryInjector(injector);
    }

    /**
     * Sets the injector's factory. Injecting the same instance again replaces it with a newly
     * built factory over the same providers.
     */
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    private GalleroImageFetcherFactoryInjector injectGalleroImageFetcherFactoryInjector(
        GalleroImageFetcherFactoryInjector instance) {
      GalleroImageFetcherFactoryInjector_MembersInjector.injectImageFetcherFactory(instance, fetcherFactoryOfGalleroImageUri());
      return instance;
    }

    /**
     * Holds exactly one entry, mapping CroppingHostViewModel.class to the view model provider, and
     * the map cannot be modified. The raw cast only adapts the provider to the map's value type.
     */
    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return Collections.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>singletonMap(CroppingHostViewModel.class, (javax.inject.Provider) provideCroppingBaseViewModelProvider);
    }

    /**
     * A new factory on each call, but it wraps the same long-lived providers, so the configuration
     * it passes on is always the cached one.
     */
    private ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Exposes the parent's documentStorage() as a Provider. get throws NullPointerException when
     * the parent returns null, so null never reaches the view model.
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
     * Same pattern as DocumentStorageProvider, applied to documentApi().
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

    /**
     * Same pattern, applied to pageFileStorage().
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
     * Same pattern, applied to fileIOProcessor(). This provider feeds only the view model; the
     * image fetcher reads the parent directly.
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
  }
}
