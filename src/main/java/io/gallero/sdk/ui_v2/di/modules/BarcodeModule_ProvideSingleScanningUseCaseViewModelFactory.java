/*
 * Creates the single-scanning barcode ViewModel from a BarcodeModule and five providers: scanner
 * configuration, native configuration, detector, dispatchers and Android context. The constructor
 * and create() record these references without resolving any. get() draws one value from each
 * provider and passes them to the static provide method. That method asks the module to build the
 * ViewModel and rejects a null result.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

import javax.inject.Provider;

/**
 * Unscoped: the factory keeps no ViewModel, so every get() produces whatever the module returns
 * for that call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory implements Factory<ViewModel> {
  // All calls go through this one module instance; it is never swapped after construction.
  private final BarcodeModule module;

  private final Provider<BarcodeScannerConfiguration> configurationProvider;

  private final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  private final Provider<GalleroBarcodeDetector> detectorProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory(BarcodeModule module,
      Provider<BarcodeScannerConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<GalleroBarcodeDetector> detectorProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.detectorProvider = detectorProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are resolved left to right, configuration first and context last, on every call;
    // an exception from any of them prevents the module call.
    return provideSingleScanningUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), detectorProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory create(
      BarcodeModule module, Provider<BarcodeScannerConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<GalleroBarcodeDetector> detectorProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, detectorProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideSingleScanningUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerConfiguration configuration, BarcodeNativeConfiguration nativeConfiguration,
      GalleroBarcodeDetector galleroBarcodeDetector, IDispatchersProvider dispatchersProvider,
      Context context) {
    // Returns the base ViewModel type and throws NullPointerException if the module returned null,
    // so a null never reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSingleScanningUseCaseViewModel(configuration, nativeConfiguration, galleroBarcodeDetector, dispatchersProvider, context));
  }
}
