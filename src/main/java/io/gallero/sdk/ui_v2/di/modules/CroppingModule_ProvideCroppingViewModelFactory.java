/*
 * Builds the cropping ViewModel from a CroppingModule and five dependency providers. Each get()
 * resolves every provider at that moment, in argument order from host view model to dispatchers,
 * then hands the values to the static provide method, which delegates to the module and rejects
 * null. Because the class is unscoped and stores only providers, each get() yields whatever the
 * module returns for fresh inputs rather than a cached ViewModel.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class CroppingModule_ProvideCroppingViewModelFactory implements Factory<ViewModel> {
  private final CroppingModule module;

  /**
   * Supplies the CroppingHostViewModel that reaches the module as its base view model argument.
   */
  private final Provider<CroppingHostViewModel> baseViewModelProvider;

  private final Provider<CroppingConfiguration> configurationProvider;

  private final Provider<ContourDetector> detectorProvider;

  private final Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public CroppingModule_ProvideCroppingViewModelFactory(CroppingModule module,
      Provider<CroppingHostViewModel> baseViewModelProvider,
      Provider<CroppingConfiguration> configurationProvider,
      Provider<ContourDetector> detectorProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.detectorProvider = detectorProvider;
    this.documentQualityAnalyzerProvider = documentQualityAnalyzerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are resolved left to right before the module call; if any of them throws, get()
    // aborts before the module is reached.
    return provideCroppingViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), detectorProvider.get(), documentQualityAnalyzerProvider.get(), dispatchersProvider.get());
  }

  /**
   * Same effect as the constructor; the providers are stored unresolved, so nothing is fetched
   * until get().
   */
  public static CroppingModule_ProvideCroppingViewModelFactory create(CroppingModule module,
      Provider<CroppingHostViewModel> baseViewModelProvider,
      Provider<CroppingConfiguration> configurationProvider,
      Provider<ContourDetector> detectorProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new CroppingModule_ProvideCroppingViewModelFactory(module, baseViewModelProvider, configurationProvider, detectorProvider, documentQualityAnalyzerProvider, dispatchersProvider);
  }

  /**
   * Takes already resolved values, so callers holding the dependencies can build the ViewModel
   * without a factory instance; a null return from the module throws NullPointerException.
   */
  public static ViewModel provideCroppingViewModel(CroppingModule instance,
      CroppingHostViewModel baseViewModel, CroppingConfiguration configuration,
      ContourDetector detector, DocumentQualityAnalyzer documentQualityAnalyzer,
      IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideCroppingViewModel(baseViewModel, configuration, detector, documentQualityAnalyzer, dispatchersProvider));
  }
}
