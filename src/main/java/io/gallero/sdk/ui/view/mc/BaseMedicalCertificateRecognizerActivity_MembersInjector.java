/*
 * Fills the camera settings and the view model factory of a BaseMedicalCertificateRecognizerActivity.
 */
package io.gallero.sdk.ui.view.mc;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector for BaseMedicalCertificateRecognizerActivity. It assigns two fields on an
 * activity that has already been created.
 */
@QualifierMetadata
@DaggerGenerated
public final class BaseMedicalCertificateRecognizerActivity_MembersInjector implements MembersInjector<BaseMedicalCertificateRecognizerActivity> {
  /**
   * Queried on every injectMembers call; whether activities share a value depends on how the
   * binding behind this provider is scoped.
   */
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  /**
   * Stores the two providers; nothing is fetched from them until injectMembers runs.
   */
  public BaseMedicalCertificateRecognizerActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Static factory through which the generated component obtains this injector.
   */
  public static MembersInjector<BaseMedicalCertificateRecognizerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseMedicalCertificateRecognizerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseMedicalCertificateRecognizerActivity instance) {
    // The camera settings go through the base activity's injector first; then this class fills the
    // view model factory.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * The annotation records which field is filled. The method assigns the field directly, so that
   * field cannot be private.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.mc.BaseMedicalCertificateRecognizerActivity.factory")
  public static void injectFactory(BaseMedicalCertificateRecognizerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
