/*
 * Fills the cameraUiSettings field of a BaseActivity from a Provider. injectMembers takes one
 * CameraUiSettings from the provider on each call and passes it to the static
 * injectCameraUiSettings, which writes the field directly. A component that already holds the
 * value can call that static writer without going through the provider.
 */
package io.gallero.sdk.ui_v2.common.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  public BaseActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider) {
    return new BaseActivity_MembersInjector(cameraUiSettingsProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // get() runs on every injection, so whether activities share one settings object depends on
    // how the provider is scoped.
    injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui_v2.common.activity.BaseActivity.cameraUiSettings")
  public static void injectCameraUiSettings(BaseActivity instance,
      CameraUiSettings cameraUiSettings) {
    // Assigns the field as is with no null check; injecting the same activity twice overwrites the
    // earlier value.
    instance.cameraUiSettings = cameraUiSettings;
  }
}
