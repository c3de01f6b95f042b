/*
 * Yields the DocumentNativeConfiguration owned by a DocumentBaseModule: get() routes through the
 * static provide method, which calls the module and lets checkNotNullFromProvides throw on null.
 * Only the module reference is held, so despite the PerComposable scope annotation the factory
 * does no caching and each get() repeats the module call.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;

@QualifierMetadata
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@DaggerGenerated
public final class DocumentBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentNativeConfiguration> {
  private final DocumentBaseModule module;

  public DocumentBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      DocumentBaseModule module) {
    this.module = module;
  }

  @Override
  public DocumentNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      DocumentBaseModule module) {
    return new DocumentBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  /**
   * Static so the value can be read from a module instance directly, without constructing the
   * factory; the null check applies either way.
   */
  public static DocumentNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      DocumentBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
