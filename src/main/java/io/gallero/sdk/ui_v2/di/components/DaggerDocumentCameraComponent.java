/*
 * Assembles the objects behind the document scanning screens and gives a ViewModelInjector a
 * ViewModel factory built from them. A Builder collects a DocumentModule and an SDKUIComponent,
 * creates default dispatcher and factory modules when none are given, and constructs
 * DocumentCameraComponentImpl. Its initialize step sets up one Provider per dependency. All five
 * screen view models share one host view model, one scanning flow and one arguments Bundle, while
 * the detector, analyzer, Context and file IO objects are fetched from the SDKUIComponent on each
 * request. inject then builds a map from view model class to provider, wraps it in a
 * ViewModelProvider.Factory and sets that factory on the injector.
 */
package io.gallero.sdk.ui_v2.di.components;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideAcknowledgementViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideCroppingViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideDocumentScanningCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideReorderViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideReviewViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementViewModel;
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraViewModel;
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel;
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderViewModel;
import io.gallero.sdk.ui_v2.document.screen.review.ReviewViewModel;

import java.util.Map;

/**
 * Offers only static entry points, and the private constructor below prevents instances; the
 * unchecked and rawtypes warnings are suppressed because of the raw Provider casts in the view
 * model map.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDocumentCameraComponent {
  private DaggerDocumentCameraComponent() {
  }

  // Returns a fresh Builder on each call, so separate builders never share module instances unless
  // the caller passes the same ones.
  public static Builder builder() {
    return new Builder();
  }

  // Mutable holder of the modules and the parent component; setters may be called in any order and
  // more than once, and the last value set wins.
  public static final class Builder {
    private DocumentModule documentModule;

    private DispatchersModule dispatchersModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when documentModule or sDKUIComponent was never set, because
     * neither has a default.
     */
    public DocumentCameraComponent build() {
      Preconditions.checkBuilderRequirement(documentModule, DocumentModule.class);
      // ViewModelFactoryModule and DispatchersModule are optional; a new instance is created only
      // when the caller supplied none.
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentCameraComponentImpl(documentModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }

    /**
     * Each setter rejects null with a NullPointerException at call time, so a missing value is
     * caught here rather than later in build.
     */
    public Builder sDKUIComponent(SDKUIComponent component) {
      this.sDKUIComponent = Preconditions.checkNotNull(component);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder documentModule(DocumentModule documentModule) {
      this.documentModule = Preconditions.checkNotNull(documentModule);
      return this;
    }
  }

  // Holds every provider for its own lifetime, so values wrapped in DoubleCheck are shared only
  // within one instance of this component.
  public static final class DocumentCameraComponentImpl implements DocumentCameraComponent {
    /**
     * Stored as a field because viewModelProviderFactory needs it after construction; the other
     * modules are only captured inside providers during initialize.
     */
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final DocumentCameraComponentImpl documentCameraComponentImpl = this;

    private Provider<DocumentScannerHostViewModel> provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider;

    private Provider<DocumentScanningFlow> provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider;

    private Provider<ContourDetector> contourDetectorProvider;

    private Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;

    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<Bundle> provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider;

    private Provider<ViewModel> provideDocumentScanningCameraViewModelProvider;

    private Provider<ViewModel> provideAcknowledgementViewModelProvider;

    private Provider<ViewModel> provideReorderViewModelProvider;

    private Provider<ViewModel> provideCroppingViewModelProvider;

    private Provider<FileIOProcessor> fileIOProcessorProvider;

    private Provider<ViewModel> provideReviewViewModelProvider;

    /**
     * The modules arrive non-null, because Builder.build has already checked them or created
     * defaults.
     */
    private DocumentCameraComponentImpl(DocumentModule documentModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(documentModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    /**
     * Order matters here. Each factory captures the provider fields as they stand when it is
     * created, so the shared providers must be assigned before the view model providers that take
     * them; otherwise those providers would capture null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final DocumentModule documentModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // DoubleCheck keeps the first result, so every screen view model from this component
      // receives the same DocumentScannerHostViewModel and DocumentScanningFlow.
      this.provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory.create(documentModuleParam));
      this.provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory.create(documentModuleParam));
      // These adapters call the SDKUIComponent on every get and hold no cached value of their own.
      this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
      this.documentQualityAnalyzerProvider = new DocumentQualityAnalyzerProvider(sDKUIComponentParam);
      // Not wrapped in DoubleCheck, so each get asks the DispatchersModule again for an
      // IDispatchersProvider.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Also memoized, so all screens read the same arguments Bundle.
      this.provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory.create(documentModuleParam));
      // Not wrapped in DoubleCheck, so each request through the factory builds a new view model.
      // The camera and cropping screens also take the detector and the analyzer, and only the
      // camera screen takes a Context.
      this.provideDocumentScanningCameraViewModelProvider = DocumentModule_ProvideDocumentScanningCameraViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, contourDetectorProvider, documentQualityAnalyzerProvider, provideBarcodeCameraViewModelProvider, provideContextProvider, provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider);
      // The acknowledgement, reorder and review screens use no detector or analyzer; the reorder
      // screen does not take the arguments Bundle either.
      this.provideAcknowledgementViewModelProvider = DocumentModule_ProvideAcknowledgementViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider);
      this.provideReorderViewModelProvider = DocumentModule_ProvideReorderViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider);
      this.provideCroppingViewModelProvider = DocumentModule_ProvideCroppingViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, contourDetectorProvider, documentQualityAnalyzerProvider, provideBarcodeCameraViewModelProvider, provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider);
      // Assigned just before the review provider, which is its only consumer.
      this.fileIOProcessorProvider = new FileIOProcessorProvider(sDKUIComponentParam);
      this.provideReviewViewModelProvider = DocumentModule_ProvideReviewViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, fileIOProcessorProvider, provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider);
    }

    /**
     * Builds a new factory on every call, sets it on the given injector and returns that same
     * injector.
     */
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Keys are the concrete view model classes; for example, a request for CroppingViewModel
     * resolves to provideCroppingViewModelProvider. The raw casts adapt the Provider<ViewModel>
     * fields to the map's value type, and the initial size of 5 matches the five entries; any
     * other class has no entry in this map.
     */
    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(5).put(DocumentCameraViewModel.class, (javax.inject.Provider) provideDocumentScanningCameraViewModelProvider).put(AcknowledgementViewModel.class, (javax.inject.Provider) provideAcknowledgementViewModelProvider).put(ReorderViewModel.class, (javax.inject.Provider) provideReorderViewModelProvider).put(CroppingViewModel.class, (javax.inject.Provider) provideCroppingViewModelProvider).put(ReviewViewModel.class, (javax.inject.Provider) provideReviewViewModelProvider).build();
    }

    /**
     * Rebuilds the map on every call and passes it, together with the stored module, to the
     * module's binding method, which returns the factory.
     */
    private ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * May be called repeatedly, and each call sets a newly built factory on the injector.
     */
    @Override
    public void inject(ViewModelInjector viewModelInjector) {
      injectViewModelInjector(viewModelInjector);
    }

    /**
     * Adapts the parent's contourDetector() to a Provider; checkNotNullFromComponent throws a
     * NullPointerException if the parent returns null.
     */
    public static final class ContourDetectorProvider implements Provider<ContourDetector> {
      private final SDKUIComponent sDKUIComponent;

      public ContourDetectorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ContourDetector get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector());
      }
    }

    /**
     * Uses the same pattern for documentQualityAnalyzer(): it delegates on every get and throws a
     * NullPointerException on a null result.
     */
    public static final class DocumentQualityAnalyzerProvider implements Provider<DocumentQualityAnalyzer> {
      private final SDKUIComponent sDKUIComponent;

      public DocumentQualityAnalyzerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentQualityAnalyzer get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentQualityAnalyzer());
      }
    }

    /**
     * Supplies the Context that only the camera view model receives, again failing with a
     * NullPointerException on null.
     */
    public static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      public ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }

    /**
     * Supplies the FileIOProcessor consumed only by the review view model.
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
