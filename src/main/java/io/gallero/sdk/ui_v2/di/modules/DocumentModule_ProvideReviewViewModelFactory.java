/*
 * Builds the review-step ViewModel by resolving five providers and passing the values, with
 * DocumentModule, to its provideReviewViewModel. Besides the host ViewModel, configuration and
 * dispatchers it adds a FileIOProcessor and a Bundle of arguments. get() resolves all providers on
 * each call and delegates to the static method, which can also be given pre-resolved values.
 * create() mirrors the constructor.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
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
public final class DocumentModule_ProvideReviewViewModelFactory implements Factory<ViewModel> {
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // Provides the FileIOProcessor passed to the module. It is the only file-I/O dependency among
  // the document ViewModel factories.
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  // Bundle of arguments handed to the module; resolved afresh with the others on each get().
  private final Provider<Bundle> argumentsProvider;

  public DocumentModule_ProvideReviewViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.argumentsProvider = argumentsProvider;
  }

  // Resolves the providers in parameter order, with fileIOProcessor and arguments last, and calls
  // the module again for each request.
  @Override
  public ViewModel get() {
    return provideReviewViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), dispatchersProvider.get(), fileIOProcessorProvider.get(), argumentsProvider.get());
  }

  // Builds a factory without touching any provider, so a provider that would fail only fails at
  // the first get().
  public static DocumentModule_ProvideReviewViewModelFactory create(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<Bundle> argumentsProvider) {
    return new DocumentModule_ProvideReviewViewModelFactory(module, baseViewModelProvider, configurationProvider, dispatchersProvider, fileIOProcessorProvider, argumentsProvider);
  }

  // checkNotNullFromProvides throws NullPointerException if the module yields null, keeping a null
  // ViewModel out of the graph.
  public static ViewModel provideReviewViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      IDispatchersProvider dispatchersProvider, FileIOProcessor fileIOProcessor, Bundle arguments) {
    return Preconditions.checkNotNullFromProvides(instance.provideReviewViewModel(baseViewModel, configuration, dispatchersProvider, fileIOProcessor, arguments));
  }
}
