/*
 * Dagger's form of BarcodeCameraComponent: the factory makes the screen's view models from the services of the
 * SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Builds BarcodeCameraComponent instances; the class itself holds no state and cannot be
 * instantiated, so builder() is the only way in.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private BarcodeModule barcodeModule;

    private Builder() {
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Both inputs must be set before build. A missing SDKUIComponent or BarcodeModule makes
     * checkBuilderRequirement throw IllegalStateException, and passing null to either setter
     * already fails there with NullPointerException.
     */
    public BarcodeCameraComponent build() {
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      return new BarcodeCameraComponentImpl(sDKUIComponent, barcodeModule);
    }
  }

  // Holds the two inputs the builder checked; every provider reads them lazily, at the moment a
  // view model is requested.
  private static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    private final SDKUIComponent sDKUIComponent;

    private final BarcodeModule barcodeModule;

    private BarcodeCameraComponentImpl(SDKUIComponent sDKUIComponentParam, BarcodeModule barcodeModuleParam) {
      this.sDKUIComponent = sDKUIComponentParam;
      this.barcodeModule = barcodeModuleParam;
    }

    /**
     * Builds a new map and factory on every call, so each inject hands its activity its own
     * factory. The map entries are lambdas, so a view model and its dependencies are created only
     * when the factory asks for that class.
     */
    private ViewModelProvider.Factory viewModelFactory() {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      // Each run of this provider asks SDKUIComponent for the detector, failing with
      // NullPointerException if it returns null, and asks the module for a scanning session.
      providers.put(BarcodeCameraViewModel.class, () -> new BarcodeCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeDetector()), barcodeModule.provideBarcodeScanningSession()));
      // The batch list view model takes no dependencies.
      providers.put(BatchBarcodeListViewModel.class, () -> new BatchBarcodeListViewModel());
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    /**
     * The single and batch screens are injected the same way: camera UI settings first, then a
     * fresh view model factory.
     */
    @Override
    public void inject(BarcodeScannerActivity activity) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }

    @Override
    public void inject(BatchBarcodeScannerActivity activity) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
