/*
 * Dagger's form of MRZScannerComponent: the factory makes the screen's view models from the services of the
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
import io.gallero.sdk.ui.view.mrz.BaseMRZScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Wires MRZScannerActivity to the SDK. The activity receives the camera UI settings and a
 * ViewModelFactory that knows exactly two classes, MrzCameraViewModel and PermissionViewModel. The
 * component holds the SDKUIComponent passed to its builder and asks it for the MRZ scanner and the
 * context each time a view model is made, because the providers are lambdas that run on demand.
 * The factory is built again on every inject(), so two injected activities share nothing except
 * what SDKUIComponent itself returns.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMRZScannerComponent {
  private DaggerMRZScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Null is rejected immediately with NullPointerException.
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public MRZScannerComponent build() {
      // Without the setter call this throws IllegalStateException rather than creating a component
      // with no dependency.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MRZScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class MRZScannerComponentImpl implements MRZScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private MRZScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private ViewModelProvider.Factory viewModelFactory() {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      // checkNotNullFromComponent throws NullPointerException if mrzScanner() returns null; this
      // happens when the view model is created, not at injection.
      providers.put(MrzCameraViewModel.class, () -> new MrzCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.mrzScanner())));
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    @Override
    public void inject(MRZScannerActivity activity) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMRZScannerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
