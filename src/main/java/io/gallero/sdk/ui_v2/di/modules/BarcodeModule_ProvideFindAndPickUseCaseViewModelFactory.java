/*
 * Builds the find-and-pick barcode ViewModel by collecting five dependencies from Dagger providers
 * and passing them to BarcodeModule, which does the actual construction. The constructor and
 * create() only store the module and the providers, and no work starts until get(). get() resolves
 * each provider and hands the values to the static provide method. That static method is also the
 * entry point for callers that already hold resolved values, and it rejects a null result.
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
 * The empty scope marks this binding as unscoped, and the factory keeps no instance, so each get()
 * yields whatever the module builds for that call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  // Providers are held instead of values, so nothing is resolved until get() runs.
  private final Provider<BarcodeScannerConfiguration> configurationProvider;

  private final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  private final Provider<GalleroBarcodeDetector> detectorProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory(BarcodeModule module,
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
    // Arguments are evaluated left to right, so the configuration is resolved first and the
    // context last; a provider that throws stops the call before the module is reached.
    return provideFindAndPickUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), detectorProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory create(BarcodeModule module,
      Provider<BarcodeScannerConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<GalleroBarcodeDetector> detectorProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, detectorProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideFindAndPickUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerConfiguration configuration, BarcodeNativeConfiguration nativeConfiguration,
      GalleroBarcodeDetector galleroBarcodeDetector, IDispatchersProvider dispatchersProvider,
      Context context) {
    // The result is typed as the base ViewModel, so callers do not see the concrete class; a null
    // from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideFindAndPickUseCaseViewModel(configuration, nativeConfiguration, galleroBarcodeDetector, dispatchersProvider, context));
  }
}
