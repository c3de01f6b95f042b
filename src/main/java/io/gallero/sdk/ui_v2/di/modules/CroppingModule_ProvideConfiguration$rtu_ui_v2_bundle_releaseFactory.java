/*
 * Supplies the CroppingConfiguration held by a CroppingModule through Dagger's Factory interface:
 * get() forwards to the static provide method, which asks the module and rejects a null result.
 * The scope annotation names PerComposable, yet this class keeps nothing itself, so each get()
 * reaches the module again.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

@QualifierMetadata
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@DaggerGenerated
public final class CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<CroppingConfiguration> {
  private final CroppingModule module;

  public CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CroppingModule module) {
    this.module = module;
  }

  @Override
  public CroppingConfiguration get() {
    return provideConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CroppingModule module) {
    return new CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CroppingConfiguration provideConfiguration$rtu_ui_v2_bundle_release(
      CroppingModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never receive null from this method.
    return Preconditions.checkNotNullFromProvides(instance.provideConfiguration$rtu_ui_v2_bundle_release());
  }
}
