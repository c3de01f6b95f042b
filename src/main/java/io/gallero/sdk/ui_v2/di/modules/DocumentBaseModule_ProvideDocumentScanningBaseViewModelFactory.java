/*
 * Produces the document scanning base ViewModel from a DocumentBaseModule and seven dependency
 * providers covering the scanning flow, native configuration, dispatchers, document and page
 * storage, file IO and the document API. Construction only stores the providers; each get()
 * resolves all seven in argument order and passes the values to the static provide method, which
 * delegates to the module and rejects null. The factory is unscoped and keeps no result, so it
 * never shares one ViewModel between calls itself.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory implements Factory<ViewModel> {
  private final DocumentBaseModule module;

  /**
   * Named configurationProvider but supplies the DocumentScanningFlow, which reaches the module as
   * its first argument.
   */
  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<DocumentNativeConfiguration> nativeConfigurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<DocumentStorage> documentStorageProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<DocumentApi> documentApiProvider;

  public DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory(DocumentBaseModule module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DocumentApi> documentApiProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.documentStorageProvider = documentStorageProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.documentApiProvider = documentApiProvider;
  }

  @Override
  public ViewModel get() {
    // The order of the get() calls matches the module's parameter order; if any provider throws,
    // later providers are not asked and no ViewModel is built. Example: a failing
    // fileIOProcessorProvider leaves documentApiProvider untouched.
    return provideDocumentScanningBaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), dispatchersProvider.get(), documentStorageProvider.get(), pageFileStorageProvider.get(), fileIOProcessorProvider.get(), documentApiProvider.get());
  }

  /**
   * Same effect as the constructor; no provider is resolved here, only stored, so creating the
   * factory touches none of the dependencies.
   */
  public static DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory create(
      DocumentBaseModule module, Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DocumentApi> documentApiProvider) {
    return new DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, dispatchersProvider, documentStorageProvider, pageFileStorageProvider, fileIOProcessorProvider, documentApiProvider);
  }

  /**
   * Usable without a factory when all seven values are already at hand; the module's result passes
   * through checkNotNullFromProvides, so a null ViewModel surfaces as NullPointerException at this
   * call.
   */
  public static ViewModel provideDocumentScanningBaseViewModel(DocumentBaseModule instance,
      DocumentScanningFlow configuration, DocumentNativeConfiguration nativeConfiguration,
      IDispatchersProvider dispatchersProvider, DocumentStorage documentStorage,
      PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor, DocumentApi documentApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentScanningBaseViewModel(configuration, nativeConfiguration, dispatchersProvider, documentStorage, pageFileStorage, fileIOProcessor, documentApi));
  }
}
