/*
 * Provides the DocumentScannerHostViewModel that a DocumentModule holds, through Dagger's Factory
 * interface: get() calls the static provide method, which asks the module and rejects null with
 * NullPointerException. The recorded scope is PerComposable, but this class stores just the module
 * reference and caches nothing, so each get() repeats the module call.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;

@QualifierMetadata
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@DaggerGenerated
public final class DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentScannerHostViewModel> {
  private final DocumentModule module;

  public DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory(
      DocumentModule module) {
    this.module = module;
  }

  @Override
  public DocumentScannerHostViewModel get() {
    return provideBaseDocumentViewModel$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory create(
      DocumentModule module) {
    return new DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory(module);
  }

  /**
   * Works on any module instance without building a factory, applying the same null check.
   */
  public static DocumentScannerHostViewModel provideBaseDocumentViewModel$rtu_ui_v2_bundle_release(
      DocumentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseDocumentViewModel$rtu_ui_v2_bundle_release());
  }
}
