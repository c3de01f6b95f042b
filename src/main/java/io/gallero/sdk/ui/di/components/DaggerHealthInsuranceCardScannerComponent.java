/*
 * Dagger's form of HealthInsuranceCardScannerComponent: the factory makes the screen's view models from the services of the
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
import io.gallero.sdk.ui.view.hic.BaseHealthInsuranceCardScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Assembles the injector for HealthInsuranceCardScannerActivity around one required
 * SDKUIComponent, which the component keeps and queries only when inject() runs. Injection sets
 * the activity's camera UI settings and then gives it a new ViewModelFactory whose entries are
 * lambdas, so no view model exists until the factory's create() asks for one. The card camera view
 * model is the one screen here whose scanner does not come from SDKUIComponent: its lambda
 * constructs a new HealthInsuranceCardScanner.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerHealthInsuranceCardScannerComponent {
  private DaggerHealthInsuranceCardScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException, so the error shows up here and not later
     * in build().
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public HealthInsuranceCardScannerComponent build() {
      // Throws IllegalStateException if the setter above was never called; every build() returns a
      // separate component over the same SDKUIComponent.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new HealthInsuranceCardScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class HealthInsuranceCardScannerComponentImpl implements HealthInsuranceCardScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private HealthInsuranceCardScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private ViewModelProvider.Factory viewModelFactory() {
      // Keys are exact classes: ViewModelFactory looks them up by equality, so a request for any
      // other class, a subclass included, throws IllegalArgumentException.
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      providers.put(HealthInsuranceCardCameraViewModel.class, () -> new HealthInsuranceCardCameraViewModel(
          new HealthInsuranceCardScanner()));
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    @Override
    public void inject(HealthInsuranceCardScannerActivity activity) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseHealthInsuranceCardScannerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
