/*
 * Supplies the DocumentScanningFlow held by a DocumentBaseModule through Dagger's Factory
 * interface: get() defers to the static provide method, which reads it from the module and throws
 * NullPointerException if it is null. The class records PerComposable as its scope but stores only
 * the module, so every get() asks the module anew.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

@QualifierMetadata
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@DaggerGenerated
public final class DocumentBaseModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentScanningFlow> {
  private final DocumentBaseModule module;

  public DocumentBaseModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory(
      DocumentBaseModule module) {
    this.module = module;
  }

  @Override
  public DocumentScanningFlow get() {
    return provideDocumentScanningFlow$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentBaseModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory create(
      DocumentBaseModule module) {
    return new DocumentBaseModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static DocumentScanningFlow provideDocumentScanningFlow$rtu_ui_v2_bundle_release(
      DocumentBaseModule instance) {
    // A null from the module is never passed on; it becomes an exception here instead.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentScanningFlow$rtu_ui_v2_bundle_release());
  }
}
