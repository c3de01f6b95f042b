/*
 * Builds the crop-step ViewModel by pulling six dependencies from their providers and handing
 * them, with the DocumentModule instance, to that module's provideCroppingViewModel. get()
 * resolves the providers on every call and delegates to the static provideCroppingViewModel, which
 * callers that already hold resolved values can use directly. create() builds a factory from
 * providers without resolving any of them. No state is shared beyond the module and provider
 * references fixed at construction.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DocumentModule_ProvideCroppingViewModelFactory implements Factory<ViewModel> {
  // Module that does the actual construction; the reference is stored as given, so every get()
  // reaches this same instance.
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<ContourDetector> detectorProvider;

  private final Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // Supplies the Bundle passed to the module as arguments; like the other providers it is resolved
  // again on each get().
  private final Provider<Bundle> argumentsProvider;

  public DocumentModule_ProvideCroppingViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<ContourDetector> detectorProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.detectorProvider = detectorProvider;
    this.documentQualityAnalyzerProvider = documentQualityAnalyzerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.argumentsProvider = argumentsProvider;
  }

  // Resolves the providers left to right in Java argument order: host ViewModel, flow
  // configuration, detector, quality analyzer, dispatchers, then arguments. Nothing is cached
  // here, so two calls run the module method twice.
  @Override
  public ViewModel get() {
    return provideCroppingViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), detectorProvider.get(), documentQualityAnalyzerProvider.get(), dispatchersProvider.get(), argumentsProvider.get());
  }

  // Static twin of the constructor: it only stores the providers, and none of them is resolved
  // until get().
  public static DocumentModule_ProvideCroppingViewModelFactory create(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<ContourDetector> detectorProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Bundle> argumentsProvider) {
    return new DocumentModule_ProvideCroppingViewModelFactory(module, baseViewModelProvider, configurationProvider, detectorProvider, documentQualityAnalyzerProvider, dispatchersProvider, argumentsProvider);
  }

  // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
  // method never hands back a null ViewModel.
  public static ViewModel provideCroppingViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      ContourDetector detector, DocumentQualityAnalyzer documentQualityAnalyzer,
      IDispatchersProvider dispatchersProvider, Bundle arguments) {
    return Preconditions.checkNotNullFromProvides(instance.provideCroppingViewModel(baseViewModel, configuration, detector, documentQualityAnalyzer, dispatchersProvider, arguments));
  }
}
