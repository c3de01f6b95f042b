/*
 * Dagger's form of FinderDocumentScannerComponent: the factory makes the screen's view models from the services of the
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
import io.gallero.sdk.ui.view.camera.BaseFinderDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity;
import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.ui.coroutines.DispatchersProvider;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Makes FinderDocumentScannerComponent instances through builder(). It builds the same
 * DocumentScannerCameraViewModel, with the same inputs, as the document scanner component, but
 * injects FinderDocumentScannerActivity.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerFinderDocumentScannerComponent {
  private DaggerFinderDocumentScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if the SDKUIComponent was not supplied; a null value was
     * already refused by the setter.
     */
    public FinderDocumentScannerComponent build() {
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new FinderDocumentScannerComponentImpl(sDKUIComponent);
    }
  }

  // Holds only SDKUIComponent; nothing is cached between view model requests.
  private static final class FinderDocumentScannerComponentImpl implements FinderDocumentScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private FinderDocumentScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    /**
     * Each call yields a fresh GalleroSDK over the component's context; a null context throws
     * NullPointerException.
     */
    private GalleroSDK sdk() {
      return new GalleroSDK(Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext()));
    }

    /**
     * Makes a new factory per call whose providers are lambdas, run only when a view model of
     * their key class is requested.
     */
    private ViewModelProvider.Factory viewModelFactory() {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      // sdk() runs once for each use case that needs it, so the page file storage for saving and
      // the one for removing come from two different GalleroSDK instances. The contour detector
      // must be non-null in SDKUIComponent.
      providers.put(DocumentScannerCameraViewModel.class, () -> new DocumentScannerCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector()),
          new SaveTakenPictureUseCase(sdk().createPageFileStorage()),
          new FilterDraftDocumentPageUseCase(sdk().createPageProcessor()),
          new RemoveDraftPageUseCase(sdk().createPageFileStorage()),
          new FinalizePagesUseCase(), new DispatchersProvider()));
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    /**
     * Injects the camera UI settings through the base-activity injector, then a freshly built view
     * model factory through the finder screen's injector.
     */
    @Override
    public void inject(FinderDocumentScannerActivity activity) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseFinderDocumentScannerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
