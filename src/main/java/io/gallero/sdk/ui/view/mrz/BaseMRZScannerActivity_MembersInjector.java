/*
 * Fills the camera settings and the view model factory of a BaseMRZScannerActivity.
 */
package io.gallero.sdk.ui.view.mrz;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Sets an activity's injected fields from two providers, asking each provider for a value on every
 * injectMembers call.
 */
@QualifierMetadata
@DaggerGenerated
public final class BaseMRZScannerActivity_MembersInjector implements MembersInjector<BaseMRZScannerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseMRZScannerActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseMRZScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseMRZScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseMRZScannerActivity instance) {
    // The camera settings are written through NFBaseActivity_MembersInjector, then the view model
    // factory through injectFactory. Whether get() returns a shared or a new object depends on how
    // each binding is scoped.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Writes the field directly, so BaseMRZScannerActivity.factory must not be private; the
   * annotation names that field.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.mrz.BaseMRZScannerActivity.factory")
  public static void injectFactory(BaseMRZScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
