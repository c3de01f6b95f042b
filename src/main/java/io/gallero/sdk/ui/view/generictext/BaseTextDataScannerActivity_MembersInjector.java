/*
 * Fills the camera settings and the view model factory of a BaseTextDataScannerActivity.
 */
package io.gallero.sdk.ui.view.generictext;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

/**
 * This fills the two injected fields of a BaseTextDataScannerActivity from its providers, camera
 * settings first and then the view model factory.
 */
@QualifierMetadata
@DaggerGenerated
public final class BaseTextDataScannerActivity_MembersInjector implements MembersInjector<BaseTextDataScannerActivity> {
  /**
   * get() is called on every injectMembers, so each injection takes whatever the provider returns
   * at that moment.
   */
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseTextDataScannerActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseTextDataScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseTextDataScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseTextDataScannerActivity instance) {
    // The camera settings field belongs to the base activity, so it is set through
    // NFBaseActivity's injector helper.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * The factory is written straight to the field named in the signature. That field must therefore
   * be reachable from this package.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.generictext.BaseTextDataScannerActivity.factory")
  public static void injectFactory(BaseTextDataScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
