/*
 * Creates the acknowledgement ViewModel from a DocumentModule plus providers for the host view
 * model, the DocumentScanningFlow, the dispatchers and an arguments Bundle. get() resolves the
 * four providers in that order and passes the values to the static provide method, which delegates
 * to the module and throws NullPointerException if it returns null. The class is unscoped and
 * stores only providers, so every get() fetches fresh inputs and calls the module again.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.os.Bundle;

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

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class DocumentModule_ProvideAcknowledgementViewModelFactory implements Factory<ViewModel> {
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Supplies the android.os.Bundle handed to the module as its arguments parameter.
   */
  private final Provider<Bundle> argumentsProvider;

  public DocumentModule_ProvideAcknowledgementViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public ViewModel get() {
    // Evaluation is left to right; if the host view model provider fails, the configuration,
    // dispatchers and Bundle providers are never asked.
    return provideAcknowledgementViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), dispatchersProvider.get(), argumentsProvider.get());
  }

  public static DocumentModule_ProvideAcknowledgementViewModelFactory create(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Bundle> argumentsProvider) {
    return new DocumentModule_ProvideAcknowledgementViewModelFactory(module, baseViewModelProvider, configurationProvider, dispatchersProvider, argumentsProvider);
  }

  /**
   * Accepts resolved values, so the ViewModel can be built without the factory; the module's
   * result is null-checked before it is returned.
   */
  public static ViewModel provideAcknowledgementViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      IDispatchersProvider dispatchersProvider, Bundle arguments) {
    return Preconditions.checkNotNullFromProvides(instance.provideAcknowledgementViewModel(baseViewModel, configuration, dispatchersProvider, arguments));
  }
}
