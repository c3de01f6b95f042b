/*
 * Assembles the cropping ViewModel from a CroppingBaseModule and six providers: the cropping
 * configuration, dispatchers, document storage, document API, page file storage and file I/O
 * processor. The constructor and create() only record these references. get() resolves every
 * provider once, in declaration order, and passes the values and the module to the static provide
 * method. That method delegates to the module and turns a null result into a NullPointerException.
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
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

import javax.inject.Provider;

/**
 * No scope is recorded and no built ViewModel is stored, so each get() yields a fresh call to the
 * module.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CroppingBaseModule_ProvideCroppingBaseViewModelFactory implements Factory<ViewModel> {
  private final CroppingBaseModule module;

  // Storage, API and configuration sources are kept as providers, so they are obtained only when a
  // ViewModel is actually requested.
  private final Provider<CroppingConfiguration> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<DocumentStorage> documentStorageProvider;

  private final Provider<DocumentApi> documentApiProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public CroppingBaseModule_ProvideCroppingBaseViewModelFactory(CroppingBaseModule module,
      Provider<CroppingConfiguration> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider, Provider<DocumentApi> documentApiProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    // Only assigns fields; a null provider goes unnoticed until get() dereferences it.
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.documentStorageProvider = documentStorageProvider;
    this.documentApiProvider = documentApiProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public ViewModel get() {
    // The order of evaluation is configuration, dispatchers, document storage, document API, page
    // file storage, then file I/O processor; it must match the parameter order of the static
    // provide method, since adjacent types differ and a swap would not compile.
    return provideCroppingBaseViewModel(module, configurationProvider.get(), dispatchersProvider.get(), documentStorageProvider.get(), documentApiProvider.get(), pageFileStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static CroppingBaseModule_ProvideCroppingBaseViewModelFactory create(
      CroppingBaseModule module, Provider<CroppingConfiguration> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider, Provider<DocumentApi> documentApiProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new CroppingBaseModule_ProvideCroppingBaseViewModelFactory(module, configurationProvider, dispatchersProvider, documentStorageProvider, documentApiProvider, pageFileStorageProvider, fileIOProcessorProvider);
  }

  public static ViewModel provideCroppingBaseViewModel(CroppingBaseModule instance,
      CroppingConfiguration configuration, IDispatchersProvider dispatchers,
      DocumentStorage documentStorage, DocumentApi documentApi,
      PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor) {
    // The module receives already-resolved values, so it never touches the providers; the non-null
    // check makes a null from the module fail here.
    return Preconditions.checkNotNullFromProvides(instance.provideCroppingBaseViewModel(configuration, dispatchers, documentStorage, documentApi, pageFileStorage, fileIOProcessor));
  }
}
