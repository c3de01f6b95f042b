/*
 * Dagger's form of CheckRecognizerComponent: the factory makes the screen's view models from the services of the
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
import io.gallero.sdk.ui.view.check.BaseCheckRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity;
import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.check.entity.CheckRecognizerResult;
import io.gallero.sdk.ui.view.check.CheckRecognizerViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCheckRecognizerComponent {
  private DaggerCheckRecognizerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Only SDKUIComponent is required; build throws IllegalStateException if it was never set.
  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public CheckRecognizerComponent build() {
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new CheckRecognizerComponentImpl(sDKUIComponent);
    }
  }

  // Keeps the SDKUIComponent it was built with; no dependency is cached, so each request reaches
  // back to it.
  private static final class CheckRecognizerComponentImpl implements CheckRecognizerComponent {
    private final SDKUIComponent sDKUIComponent;

    private CheckRecognizerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    /**
     * Returns a new factory on each call; the lambdas below run only when a view model of their
     * class is asked for.
     */
    private ViewModelProvider.Factory viewModelFactory() {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      // Each creation of this view model builds a new GalleroSDK from the context and takes its
      // result repository for CheckRecognizerResult. The recognizer comes from SDKUIComponent and
      // must not be null.
      providers.put(CheckRecognizerViewModel.class, () -> new CheckRecognizerViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.checkRecognizer()),
          new GalleroSDK(sDKUIComponent.provideContext()).resultRepositoryForClass(CheckRecognizerResult.class)));
      // The permission view model needs only the context, which must not be null.
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    /**
     * Sets the camera UI settings through the shared base-activity injector, then the factory
     * through the check screen's own injector.
     */
    @Override
    public void inject(CheckRecognizerActivity activity) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseCheckRecognizerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
