/*
 * Dagger's form of TextDataScannerComponent: the factory makes the screen's view models from the services of the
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
import io.gallero.sdk.ui.view.generictext.BaseTextDataScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity;
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Supplies TextDataScannerActivity with its camera UI settings and a ViewModelFactory built from
 * the SDKUIComponent given to the builder. The factory maps TextDataScannerCameraViewModel to a
 * lambda that asks SDKUIComponent for the generic text recognizer, and PermissionViewModel to one
 * that asks for the context. Nothing is created until the activity requests a view model. Because
 * viewModelFactory() runs inside inject(), each injected activity gets its own map and factory.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerTextDataScannerComponent {
  private DaggerTextDataScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Stores the dependency after a null check that throws NullPointerException.
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public TextDataScannerComponent build() {
      // IllegalStateException here means the dependency was never supplied.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new TextDataScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class TextDataScannerComponentImpl implements TextDataScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private TextDataScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private ViewModelProvider.Factory viewModelFactory() {
      // Only the two classes put below can be created; ViewModelFactory throws
      // IllegalArgumentException for any other class.
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      // A null genericTextRecognizer() becomes a NullPointerException at view model creation time.
      providers.put(TextDataScannerCameraViewModel.class, () -> new TextDataScannerCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.genericTextRecognizer())));
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    @Override
    public void inject(TextDataScannerActivity activity) {
      // Read straight away, unlike the view model dependencies, so a null here fails inject().
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseTextDataScannerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
