/*
 * View binding of gallero_sdk_generic_document_camera_view: the camera, its finder, the top bar with cancel and flash, and the permission placeholder.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.genericdocument.R;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.view.widget.ToastView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds a typed, non-null reference to each widget of the generic document camera layout: camera,
 * finder overlay, toast, toolbar with cancel and flash, and the permission placeholder's binding.
 * bind either fills every field or throws, so no field is ever null.
 */
public final class GalleroSdkGenericDocumentCameraViewBinding implements ViewBinding {
  /**
   * This is the object returned by getRoot. It is the same object as cameraRootLayout, because
   * bind casts the root itself for both.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding built by bind from the child under camera_permission_view; the
   * placeholder's inner widgets are reached through it.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * No lookup is done for this field; it is the root view cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout cameraRootLayout;

  @NonNull
  public final LinearLayout cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final ToggleButton flashBtn;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  /**
   * This is resolved by the last lookup in bind, so it is checked only after every other view has
   * been found.
   */
  @NonNull
  public final ToastView genericDocumentToastView;

  /**
   * The constructor is private, so bind is the only way in, and it passes only views that have
   * been checked as non-null.
   */
  private GalleroSdkGenericDocumentCameraViewBinding(@NonNull FrameLayout rootView, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, @NonNull FrameLayout cameraRootLayout, @NonNull LinearLayout cameraTopToolbar, @NonNull CancelView cancelView, @NonNull FinderOverlayView finderOverlay, @NonNull ToggleButton flashBtn, @NonNull GalleroCameraContainerView galleroCameraView, @NonNull ToastView genericDocumentToastView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.galleroCameraView = galleroCameraView;
    this.genericDocumentToastView = genericDocumentToastView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent shapes layout params only, and attachment follows below under the caller's
    // flag. If attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflation, so a layout missing any of the seven required ids fails here.
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentCameraViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its search, so breaking out leaves id on the first missing view.
    // For example, if flashBtn is absent, id holds R.id.flashBtn, and the camera and toast lookups
    // never run.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionViewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionViewView == null) {
        break missingId;
      }
      // The placeholder's binding is built from the found child right away, ahead of the remaining
      // lookups.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionViewView);

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout cameraRootLayout = (FrameLayout) rootView;

      id = R.id.cameraTopToolbar;
      LinearLayout cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelView;
      CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      ToggleButton flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      id = R.id.generic_document_toast_view;
      // A view of another class under this id fails the implicit cast with ClassCastException
      // rather than giving null.
      ToastView genericDocumentToastView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentToastView == null) {
        break missingId;
      }

      // This is reached only after all seven lookups have succeeded. The root is cast again for
      // the private field, so getRoot and cameraRootLayout return the same object.
      return new GalleroSdkGenericDocumentCameraViewBinding((FrameLayout) rootView, binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancelView, finderOverlay, flashBtn, galleroCameraView, genericDocumentToastView);
    }
    // The failing id is converted to its full resource name and thrown as a NullPointerException,
    // so callers handling a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
