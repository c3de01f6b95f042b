/*
 * Builds the dependency graph that supplies ViewModels to the barcode camera screens. The Builder
 * collects the modules and the parent SDKUIComponent, and build() creates
 * BarcodeCameraComponentImpl. The impl wires its providers once, in initialize. Each inject call
 * then builds a ViewModelProvider.Factory from a map of three ViewModel classes to their providers
 * and writes it into a ViewModelInjector. The barcode detector and Context are fetched from
 * SDKUIComponent on demand rather than stored.
 */
package io.gallero.sdk.ui_v2.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;

import java.util.Map;

@DaggerGenerated
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each setter rejects null through checkNotNull and returns the builder for chaining; if a
   * setter is called twice, the last module given wins.
   */
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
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
     * barcodeModule and sDKUIComponent have no default, so build() fails through
     * checkBuilderRequirement if either was never set. The other two modules are created with
     * their no-argument constructors when absent.
     */
    public BarcodeCameraComponent build() {
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  public static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final BarcodeCameraComponentImpl barcodeCameraComponentImpl = this;

    private Provider<BarcodeScannerConfiguration> provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider;

    private Provider<BarcodeNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    private Provider<GalleroBarcodeDetector> barcodeDetectorProvider;

    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<ViewModel> provideSingleScanningUseCaseViewModelProvider;

    private Provider<ViewModel> provideMultipleScanningUseCaseViewModelProvider;

    private Provider<ViewModel> provideFindAndPickUseCaseViewModelProvider;

    /**
     * Only viewModelFactoryModule is kept as a field because viewModelProviderFactory needs it on
     * every inject. The other modules are used only while initialize wires the providers.
     */
    private BarcodeCameraComponentImpl(BarcodeModule barcodeModule,
        ViewModelFactoryModule viewModelFactoryModuleParam, DispatchersModule dispatchersModule,
        SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(barcodeModule, viewModelFactoryModuleParam, dispatchersModule, sDKUIComponentParam);
    }

    /**
     * The order of steps matters: the three ViewModel providers take the configuration, detector,
     * dispatcher and context providers as arguments, so those fields must be assigned first.
     * Otherwise null providers would be passed into the create calls.
     */
    private void initialize(final BarcodeModule barcodeModule,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModule, final SDKUIComponent sDKUIComponentParam) {
      // DoubleCheck.provider memoizes the result, so each component instance creates the scanner
      // configuration once and all three ViewModels share it; the native configuration on the next
      // line works the same way.
      this.provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory.create(barcodeModule));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(barcodeModule));
      this.barcodeDetectorProvider = new BarcodeDetectorProvider(sDKUIComponentParam);
      // This provider is not wrapped in DoubleCheck, so every get() calls into DispatchersModule
      // again.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModule);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // The ViewModel providers are also unscoped: each get() builds a new ViewModel from the
      // shared configurations.
      this.provideSingleScanningUseCaseViewModelProvider = BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory.create(barcodeModule, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeDetectorProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      this.provideMultipleScanningUseCaseViewModelProvider = BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory.create(barcodeModule, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeDetectorProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      this.provideFindAndPickUseCaseViewModelProvider = BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory.create(barcodeModule, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeDetectorProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
    }

    @Override
    public void inject(ViewModelInjector injector) {
      injectViewModelInjector(injector);
    }

    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      // Writes the field through the static injector method, so
      // ViewModelInjector_MembersInjector.injectMembers and its provider are never used here.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * A new factory and a new map are built on each injection; ViewModelFactoryModule turns the
     * class-to-provider map into the factory.
     */
    private ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel());
    }

    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The map is sized for three entries, one per ViewModel class. A ViewModel class that is not
      // a key here has no provider in this component, so a new ViewModel needs its own put and
      // provider field.
      return MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(3).put(SingleScanningUseCaseViewModel.class, provideSingleScanningUseCaseViewModelProvider).put(MultipleScanningUseCaseViewModel.class, provideMultipleScanningUseCaseViewModelProvider).put(FindAndPickUseCaseViewModel.class, provideFindAndPickUseCaseViewModelProvider).build();
    }

    /**
     * Asks the parent component for the detector on every get(). checkNotNullFromComponent throws
     * NullPointerException if the parent returns null.
     */
    public static final class BarcodeDetectorProvider implements Provider<GalleroBarcodeDetector> {
      private final SDKUIComponent sDKUIComponent;

      public BarcodeDetectorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public GalleroBarcodeDetector get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeDetector());
      }
    }

    /**
     * Works like BarcodeDetectorProvider: the Context comes from the parent on each get(), and a
     * null result is rejected.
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
  }
}
