/*
 * Builds the cropping screen's CroppingViewModel. A builder gathers the cropping module, the
 * optional view model factory and dispatchers modules, and the parent SDKUIComponent. The
 * component turns these into providers that feed one view model binding. The module supplies the
 * CroppingHostViewModel and the configuration, and both are cached for the component's lifetime.
 * The contour detector and quality analyzer are fetched from the parent on each request. inject is
 * the only entry point; it gives a ViewModelInjector a factory that knows only CroppingViewModel.
 */
package io.gallero.sdk.ui_v2.di.components;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.CroppingModule;
import io.gallero.sdk.ui_v2.di.modules.CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.CroppingModule_ProvideCroppingViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel;
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel;

import java.util.Collections;
import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCroppingComponent {
  private DaggerCroppingComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Setters reject null with a NullPointerException and overwrite any earlier value.
  public static final class Builder {
    private CroppingModule croppingModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder croppingModule(CroppingModule croppingModule) {
      this.croppingModule = Preconditions.checkNotNull(croppingModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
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
     * Throws IllegalStateException when croppingModule or sDKUIComponent is missing. The view
     * model factory and dispatchers modules are created with defaults if absent. Each call yields
     * an independent component with its own cached host view model and configuration.
     */
    public CroppingComponent build() {
      Preconditions.checkBuilderRequirement(croppingModule, CroppingModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new CroppingComponentImpl(croppingModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  public static final class CroppingComponentImpl implements CroppingComponent {
    private final CroppingComponentImpl croppingComponentImpl = this;

    private final ViewModelFactoryModule viewModelFactoryModule;

    /**
     * Wrapped in DoubleCheck, so every CroppingViewModel built by this component shares the one
     * host view model the module returned on first use.
     */
    private Provider<CroppingHostViewModel> provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider;

    private Provider<CroppingConfiguration> provideConfiguration$rtu_ui_v2_bundle_releaseProvider;

    /**
     * Not cached: each get calls the parent component again.
     */
    private Provider<ContourDetector> contourDetectorProvider;

    private Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;

    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * Not cached, so every get calls the module again; only the host view model and the
     * configuration it receives are shared.
     */
    private Provider<ViewModel> provideCroppingViewModelProvider;

    private CroppingComponentImpl(CroppingModule croppingModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // Only the factory module is kept. The other inputs are consumed while initialize creates
      // the providers.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(croppingModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final CroppingModule croppingModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Each provider must be assigned before the last line, because create captures the
      // references as they stand then; a provider still null at that point would stay null inside
      // the view model factory.
      this.provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory.create(croppingModuleParam));
      this.provideConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory.create(croppingModuleParam));
      this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
      this.documentQualityAnalyzerProvider = new DocumentQualityAnalyzerProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideCroppingViewModelProvider = CroppingModule_ProvideCroppingViewModelFactory.create(croppingModuleParam, provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider, provideConfiguration$rtu_ui_v2_bundle_releaseProvider, contourDetectorProvider, documentQualityAnalyzerProvider, provideBarcodeCameraViewModelProvider);
    }

    @Override
    public void inject(ViewModelInjector injector) {
      injectViewModelInjector(injector);
    }

    /**
     * Sets the injector's factory; a repeated injection replaces it with a new factory over the
     * same providers.
     */
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // One immutable entry mapping CroppingViewModel.class to its provider. The raw cast only
      // adapts the provider to the map's value type.
      return Collections.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>singletonMap(CroppingViewModel.class, (javax.inject.Provider) provideCroppingViewModelProvider);
    }

    /**
     * Builds a fresh factory on each call from the same providers, so the cached host view model
     * and configuration carry across calls.
     */
    private ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Wraps the parent's contourDetector(). get throws NullPointerException if the parent returns
     * null.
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
     * Same pattern, applied to documentQualityAnalyzer().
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
  }
}
