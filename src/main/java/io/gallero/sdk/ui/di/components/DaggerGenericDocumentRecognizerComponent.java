/*
 * Dagger's form of GenericDocumentRecognizerComponent: the factory makes the screen's view models from the services of the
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
import io.gallero.sdk.ui.view.genericdocument.BaseGenericDocumentRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity;
import io.gallero.genericdocument.entity.GenericDocument;
import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionState;
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Makes GenericDocumentRecognizerComponent instances through builder(); the component carries one
 * recognition state that its view models are built around.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerGenericDocumentRecognizerComponent {
  private DaggerGenericDocumentRecognizerComponent() {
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
     * Needs an SDKUIComponent set beforehand, or checkBuilderRequirement throws
     * IllegalStateException.
     */
    public GenericDocumentRecognizerComponent build() {
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new GenericDocumentRecognizerComponentImpl(sDKUIComponent);
    }
  }

  // Unlike the other screens' components, this one holds state. recognitionState is created once
  // per component, starting from the INITIAL step with an empty map, and is reused by every
  // factory the component makes.
  private static final class GenericDocumentRecognizerComponentImpl implements GenericDocumentRecognizerComponent {
    private final SDKUIComponent sDKUIComponent;

    // The camera and the field list share the state of one scan.
    private final MutableStateFlow<DocumentRecognitionState> recognitionState = StateFlowKt.MutableStateFlow(
        new DocumentRecognitionState(0.0, DocumentRecognitionStep.INITIAL, java.util.Collections.emptyMap()));

    /**
     * A new component therefore starts again from the initial state, while two activities injected
     * from one component get the same flow.
     */
    private GenericDocumentRecognizerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    /**
     * Each call makes a new map and factory, but every provider captures the same recognitionState
     * field, so a camera view model and a field list view model from any of these factories see
     * one flow.
     */
    private ViewModelProvider.Factory viewModelFactory() {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      // The camera view model takes the shared flow and the recognizer from SDKUIComponent, which
      // must not be null.
      providers.put(GenericDocumentCameraViewModel.class, () -> new GenericDocumentCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.genericDocumentRecognizer()), recognitionState));
      // The field list view model gets the shared flow plus a result repository for
      // GenericDocument from a new GalleroSDK over the context.
      providers.put(GenericDocumentFieldListViewModel.class, () -> new GenericDocumentFieldListViewModel(
          recognitionState, new GalleroSDK(sDKUIComponent.provideContext()).resultRepositoryForClass(GenericDocument.class)));
      providers.put(PermissionViewModel.class, () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext())));
      return new ViewModelFactory(providers);
    }

    /**
     * Sets camera UI settings first, then the factory through the generic document screen's
     * injector.
     */
    @Override
    public void inject(GenericDocumentRecognizerActivity activity) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseGenericDocumentRecognizerActivity_MembersInjector.injectFactory(activity, viewModelFactory());
    }
  }
}
