/*
 * Supplies the BarcodeScannerConfiguration held by a BarcodeModule to Dagger's object graph. Both
 * get() and the static provide method end in the module's own provider method, and the result is
 * checked for null before it is handed out.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<BarcodeScannerConfiguration> {
  // Fixed at construction; every get() asks this same module again, so no configuration is cached
  // in this class.
  private final BarcodeModule module;

  public BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScannerConfiguration get() {
    return provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static BarcodeScannerConfiguration provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release(
      BarcodeModule instance) {
    // Throws NullPointerException if the module returns null, so a missing configuration fails
    // when it is injected instead of later.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release());
  }
}
