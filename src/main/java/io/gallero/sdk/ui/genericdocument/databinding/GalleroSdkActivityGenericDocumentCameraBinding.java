/*
 * View binding of the generic document recognizer activity: its camera view and field list.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.genericdocument.R;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the root, the camera view and the field list view of the generic document activity layout.
 * Both children are resolved by bind, and an instance exists only when both were found.
 */
public final class GalleroSdkActivityGenericDocumentCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GenericDocumentCameraView genericDocumentCameraView;

  /**
   * This field is bound under generic_document_list_view, the second and last id that bind checks.
   */
  @NonNull
  public final GenericDocumentFieldListView genericDocumentListView;

  /**
   * The constructor is private, so instances come only from bind, after both lookups.
   */
  private GalleroSdkActivityGenericDocumentCameraBinding(@NonNull FrameLayout rootView, @NonNull GenericDocumentCameraView genericDocumentCameraView, @NonNull GenericDocumentFieldListView genericDocumentListView) {
    this.rootView = rootView;
    this.genericDocumentCameraView = genericDocumentCameraView;
    this.genericDocumentListView = genericDocumentListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so no container layout params are applied and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. A non-null parent only supplies layout params, and
    // addView below attaches the root when attachToParent is true. That call throws
    // NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_generic_document_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs right after inflation, so a layout lacking either id fails before the caller gets
    // a binding.
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break leaves it on the missing view. If the camera view
    // is absent, id holds R.id.generic_document_camera_view and the list is never searched.
    missingId: {
      id = R.id.generic_document_camera_view;
      GenericDocumentCameraView genericDocumentCameraView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentCameraView == null) {
        break missingId;
      }

      id = R.id.generic_document_list_view;
      // If the view under this id is not a GenericDocumentFieldListView, the implicit cast throws
      // ClassCastException instead of giving null.
      GenericDocumentFieldListView genericDocumentListView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentListView == null) {
        break missingId;
      }

      // The root is cast only here. A root that is not a FrameLayout throws ClassCastException
      // after both children were found.
      return new GalleroSdkActivityGenericDocumentCameraBinding((FrameLayout) rootView, genericDocumentCameraView, genericDocumentListView);
    }
    // The failing id is named through its resource name and raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
