/*
 * Supplies the CroppingHostViewModel held by a CroppingModule to Dagger. Unlike the ViewModel
 * factories in this package, it returns the concrete type and takes no providers, since the module
 * returns the instance directly.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel;

/**
 * PerComposable is recorded, yet no instance is stored here; each get() asks the module again.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory implements Factory<CroppingHostViewModel> {
  private final CroppingModule module;

  public CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory(
      CroppingModule module) {
    this.module = module;
  }

  @Override
  public CroppingHostViewModel get() {
    return provideBaseViewModel$rtu_ui_v2_bundle_release(module);
  }

  public static CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory create(
      CroppingModule module) {
    return new CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static CroppingHostViewModel provideBaseViewModel$rtu_ui_v2_bundle_release(
      CroppingModule instance) {
    // Throws NullPointerException if the module yields null, so dependants never receive a missing
    // host ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseViewModel$rtu_ui_v2_bundle_release());
  }
}
