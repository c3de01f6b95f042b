/*
 * Dagger's form of VinScannerComponent: the factory makes the VIN camera and permission view
 * models from the scanner and context of the SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.modules.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.vin.BaseVinScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.vin.VinScannerActivity;
import io.gallero.sdk.ui.view.vin.VinScannerCameraViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Serves VinScannerActivity only, through a single inject() method. The SDKUIComponent handed to
 * the builder is required and kept for the component's lifetime. inject() reads the camera UI
 * settings from it at once and passes the activity a newly built ViewModelFactory. That factory's
 * providers are lambdas, so the VIN scanner and the context are fetched from SDKUIComponent only
 * when a view model is actually created.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerVinScannerComponent {
  private DaggerVinScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Null throws NullPointerException here, not in build().
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public VinScannerComponent build() {
      // Throws IllegalStateException if no SDKUIComponent was given; build() can be called more
      // than once, and each call yields a new component.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new VinScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class VinScannerComponentImpl implements VinScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private VinScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private ViewModelProvider.Factory viewModelFactory() {
      // Keyed by exact class; a lookup for any class not put here throws IllegalArgumentException
      // in ViewModelFactory.create().
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      providers.put(VinScannerCameraViewModel.class, () -> new VinScannerCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.vinScanner())));
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    @Override
    public void inject(VinScannerActivity activity) {
      // checkNotNullFromComponent turns a null from cameraUiSettings() into a NullPointerException
      // during inject().
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseVinScannerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
