/*
 * Fills the camera settings and the view model factory of a BaseHealthInsuranceCardScannerActivity.
 */
package io.gallero.sdk.ui.view.hic;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Each injectMembers call asks both providers for a value, so whatever scoping the providers have
 * decides whether activities share instances.
 */
@QualifierMetadata
@DaggerGenerated
public final class BaseHealthInsuranceCardScannerActivity_MembersInjector implements MembersInjector<BaseHealthInsuranceCardScannerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseHealthInsuranceCardScannerActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Static factory that the component uses to build this injector from its two providers.
   */
  public static MembersInjector<BaseHealthInsuranceCardScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseHealthInsuranceCardScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseHealthInsuranceCardScannerActivity instance) {
    // The camera settings field belongs to the base activity, so its own injector writes it first;
    // the factory, declared on this class, follows.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Writes the field directly, so it must be visible from this package. Being static, it can be
   * called without an injector instance.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.hic.BaseHealthInsuranceCardScannerActivity.factory")
  public static void injectFactory(BaseHealthInsuranceCardScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
