/*
 * Exposes the DocumentNativeConfiguration that a CroppingModule returns, as a Dagger Factory:
 * get() forwards to the static provide method, which asks the module and throws if it returns
 * null. Although PerComposable is named as the scope, this class caches nothing, so every get()
 * calls the module once more.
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
public final class CroppingModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentNativeConfiguration> {
  private final CroppingModule module;

  public CroppingModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CroppingModule module) {
    this.module = module;
  }

  @Override
  public DocumentNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CroppingModule module) {
    return new CroppingModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static DocumentNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      CroppingModule instance) {
    // Accepts the module directly, so callers can read the value without building a factory
    // instance; the null check applies either way.
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
