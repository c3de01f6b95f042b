/*
 * Dagger's form of LicensePlateScannerComponent: the factory makes the screen's view models from the services of the
 * SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.modules.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.licenseplate.BaseLicensePlateScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Assembles the injector for LicensePlateScannerActivity from a single SDKUIComponent, which is
 * stored once and read every time inject() runs. Each inject() call builds a fresh map of lazy
 * providers and wraps it in a ViewModelFactory. The camera view model and the permission view
 * model are created only when the activity's view model lookup calls create(). The licence plate
 * scanner and the context are taken from SDKUIComponent at that moment, not when this component is
 * built.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLicensePlateScannerComponent {
  private DaggerLicensePlateScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      // A null argument throws NullPointerException here, before build() is reached.
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public LicensePlateScannerComponent build() {
      // Fails with IllegalStateException when sDKUIComponent(...) was skipped.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new LicensePlateScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class LicensePlateScannerComponentImpl implements LicensePlateScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private LicensePlateScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private ViewModelProvider.Factory viewModelFactory() {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      // The scanner is fetched inside the lambda, so a null from licensePlateScanner() surfaces as
      // a NullPointerException only when this view model is first requested, not during inject().
      providers.put(LicensePlateScannerCameraViewModel.class, () -> new LicensePlateScannerCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.licensePlateScanner())));
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    @Override
    public void inject(LicensePlateScannerActivity activity) {
      // Camera settings are read eagerly, so a null cameraUiSettings() makes inject() itself
      // throw.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseLicensePlateScannerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
