/*
 * Hands the CroppingConfiguration held by a CroppingBaseModule to Dagger, where the cropping
 * ViewModel factory consumes it through a provider. get() and the static provide method both end
 * in the module call, and a null result is rejected.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

/**
 * The PerComposable scope is only recorded; this class holds no cached configuration, so each
 * get() calls the module.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<CroppingConfiguration> {
  private final CroppingBaseModule module;

  public CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory(
      CroppingBaseModule module) {
    this.module = module;
  }

  @Override
  public CroppingConfiguration get() {
    return provideCroppingConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      CroppingBaseModule module) {
    return new CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CroppingConfiguration provideCroppingConfiguration$rtu_ui_v2_bundle_release(
      CroppingBaseModule instance) {
    // A null configuration from the module raises NullPointerException here rather than later in
    // the cropping ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideCroppingConfiguration$rtu_ui_v2_bundle_release());
  }
}
