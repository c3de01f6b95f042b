/*
 * Dagger's form of MedicalCertificateRecognizerComponent: the factory makes the screen's view models from the services of the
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
import io.gallero.sdk.ui.view.mc.BaseMedicalCertificateRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity;
import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Prepares MedicalCertificateRecognizerActivity: inject() stores the camera UI settings on the
 * activity and then a ViewModelFactory covering MedicalCertificateCameraViewModel and
 * PermissionViewModel. Both entries are lambdas over the kept SDKUIComponent, so every dependency
 * is looked up when a view model is created. The camera view model needs two things: the
 * recognizer from mcScanner() and a result repository typed to MedicalCertificateRecognizerResult.
 * It gets the repository from a new GalleroSDK built on the SDKUIComponent's context.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMedicalCertificateRecognizerComponent {
  private DaggerMedicalCertificateRecognizerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Throws NullPointerException on null, so the error points at the caller.
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public MedicalCertificateRecognizerComponent build() {
      // Throws IllegalStateException when no SDKUIComponent was set; each call makes a new
      // component.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MedicalCertificateRecognizerComponentImpl(sDKUIComponent);
    }
  }

  private static final class MedicalCertificateRecognizerComponentImpl implements MedicalCertificateRecognizerComponent {
    private final SDKUIComponent sDKUIComponent;

    private MedicalCertificateRecognizerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private ViewModelProvider.Factory viewModelFactory() {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      // The GalleroSDK is constructed inside the lambda, so each creation of this view model makes
      // its own GalleroSDK and asks it for the repository anew.
      providers.put(MedicalCertificateCameraViewModel.class, () -> new MedicalCertificateCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.mcScanner()),
          new GalleroSDK(sDKUIComponent.provideContext()).resultRepositoryForClass(MedicalCertificateRecognizerResult.class)));
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    @Override
    public void inject(MedicalCertificateRecognizerActivity activity) {
      // This runs before the factory is built, so a null cameraUiSettings() stops inject() before
      // the activity gets any factory.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMedicalCertificateRecognizerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
