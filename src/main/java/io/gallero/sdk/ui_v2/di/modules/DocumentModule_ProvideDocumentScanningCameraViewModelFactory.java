/*
 * Produces the camera-step ViewModel by resolving seven providers and passing the results, with
 * the DocumentModule instance, to that module's provideDocumentScanningCameraViewModel. It matches
 * the crop-step factory in its dependencies and adds an Android Context. get() pulls every
 * dependency fresh and forwards to the static provide method, which can also be called directly
 * with ready values. create() is a static wrapper around the constructor.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.content.Context;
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
public final class DocumentModule_ProvideDocumentScanningCameraViewModelFactory implements Factory<ViewModel> {
  // Module whose provideDocumentScanningCameraViewModel builds the result; held for the factory's
  // lifetime and reused on each get().
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<ContourDetector> contourDetectorProvider;

  private final Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // Source of the Android Context handed to the module. Of the module methods in these factories,
  // only the camera-step method takes one.
  private final Provider<Context> contextProvider;

  // Bundle of arguments for the ViewModel; resolved on each get(), so a provider that returns a
  // new Bundle is seen by the next call.
  private final Provider<Bundle> argumentsProvider;

  public DocumentModule_ProvideDocumentScanningCameraViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider,
      Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.contourDetectorProvider = contourDetectorProvider;
    this.documentQualityAnalyzerProvider = documentQualityAnalyzerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
    this.argumentsProvider = argumentsProvider;
  }

  // Resolves providers in parameter order, ending with context and arguments. Each call resolves
  // them again and invokes the module again; this class keeps no instance between calls.
  @Override
  public ViewModel get() {
    return provideDocumentScanningCameraViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), contourDetectorProvider.get(), documentQualityAnalyzerProvider.get(), dispatchersProvider.get(), contextProvider.get(), argumentsProvider.get());
  }

  // Stores the eight references exactly as the constructor does. It performs no null checks of its
  // own, so a null provider only fails later, when get() dereferences it.
  public static DocumentModule_ProvideDocumentScanningCameraViewModelFactory create(
      DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<DocumentQualityAnalyzer> documentQualityAnalyzerProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider,
      Provider<Bundle> argumentsProvider) {
    return new DocumentModule_ProvideDocumentScanningCameraViewModelFactory(module, baseViewModelProvider, configurationProvider, contourDetectorProvider, documentQualityAnalyzerProvider, dispatchersProvider, contextProvider, argumentsProvider);
  }

  // Wraps the module call in checkNotNullFromProvides, which throws NullPointerException when the
  // module returns null instead of letting a null reach the caller.
  public static ViewModel provideDocumentScanningCameraViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      ContourDetector contourDetector, DocumentQualityAnalyzer documentQualityAnalyzer,
      IDispatchersProvider dispatchersProvider, Context context, Bundle arguments) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentScanningCameraViewModel(baseViewModel, configuration, contourDetector, documentQualityAnalyzer, dispatchersProvider, context, arguments));
  }
}
