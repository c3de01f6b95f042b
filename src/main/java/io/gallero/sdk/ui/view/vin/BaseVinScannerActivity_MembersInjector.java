/*
 * Fills the camera settings and the view model factory of a BaseVinScannerActivity.
 */
package io.gallero.sdk.ui.view.vin;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BaseVinScannerActivity_MembersInjector implements MembersInjector<BaseVinScannerActivity> {
  /**
   * Supplies the CameraUiSettings that injectMembers passes to the base activity's injector.
   */
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  /**
   * Both providers are only stored here, and get is called on them only inside injectMembers, so
   * nothing is resolved at construction.
   */
  public BaseVinScannerActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseVinScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseVinScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  /**
   * Fills the camera settings through NFBaseActivity_MembersInjector, which owns that field's
   * injection, and then the view model factory. Each call asks both providers for a value again.
   */
  @Override
  public void injectMembers(BaseVinScannerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * The annotation names the field this method assigns. The field is written directly, so it can't
   * be private.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.vin.BaseVinScannerActivity.factory")
  public static void injectFactory(BaseVinScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
