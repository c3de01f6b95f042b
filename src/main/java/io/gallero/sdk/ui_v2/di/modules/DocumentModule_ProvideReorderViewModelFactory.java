/*
 * Builds the reorder-step ViewModel from three dependencies, the host ViewModel, the flow
 * configuration and a dispatchers provider, by passing them to DocumentModule's
 * provideReorderViewModel. Unlike the crop, camera and review factories, it takes no Bundle
 * arguments and no image-processing components. get() resolves the providers on each call and
 * forwards to the static method.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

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
public final class DocumentModule_ProvideReorderViewModelFactory implements Factory<ViewModel> {
  // Module that constructs the ViewModel; fixed at construction and used on every get().
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public DocumentModule_ProvideReorderViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  // Resolves the three providers in order (host ViewModel, configuration, dispatchers) and calls
  // the module again each time, with no caching in this class.
  @Override
  public ViewModel get() {
    return provideReorderViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), dispatchersProvider.get());
  }

  // Only stores the providers; they are not resolved until get() is called.
  public static DocumentModule_ProvideReorderViewModelFactory create(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new DocumentModule_ProvideReorderViewModelFactory(module, baseViewModelProvider, configurationProvider, dispatchersProvider);
  }

  // Throws NullPointerException via checkNotNullFromProvides when the module returns null, so the
  // result is always non-null.
  public static ViewModel provideReorderViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideReorderViewModel(baseViewModel, configuration, dispatchersProvider));
  }
}
