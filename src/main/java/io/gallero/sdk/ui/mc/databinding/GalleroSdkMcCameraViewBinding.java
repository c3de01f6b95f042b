/*
 * View binding of the medical certificate camera: camera, finder, hint, progress and the top bar with cancel and flash.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.mc.R;
import io.gallero.sdk.ui.view.widget.FadeAnimationView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Typed access to the gallero_sdk_mc_camera_view layout, whose root is a ConstraintLayout. It
 * holds the camera container, finder overlay with an inner finder view, hint text, progress bar,
 * fade animation view, top toolbar with cancel and flash buttons, and the nested permission
 * placeholder binding. bind builds it only when all ten child lookups succeed.
 */
public final class GalleroSdkMcCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by wrapping the found placeholder view in its own binding, so its inner views are
   * reached through this field.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final LinearLayout cameraTopToolbar;

  /**
   * A plain Button, looked up by id cancelBtn.
   */
  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final ToggleButton flashBtn;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  @NonNull
  public final TextView hint;

  /**
   * Typed only as View, so callers get no widget methods without a cast of their own.
   */
  @NonNull
  public final View innerFinder;

  @NonNull
  public final ProgressBar progressView;

  /**
   * Private, so bind is the only path, and it calls this only after every reference has been
   * found.
   */
  private GalleroSdkMcCameraViewBinding(@NonNull ConstraintLayout rootView, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, @NonNull LinearLayout cameraTopToolbar, @NonNull Button cancelBtn, @NonNull FadeAnimationView fadeAnimationView, @NonNull FinderOverlayView finderOverlay, @NonNull ToggleButton flashBtn, @NonNull GalleroCameraContainerView galleroCameraView, @NonNull TextView hint, @NonNull View innerFinder, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelBtn = cancelBtn;
    this.fadeAnimationView = fadeAnimationView;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.galleroCameraView = galleroCameraView;
    this.hint = hint;
    this.innerFinder = innerFinder;
    this.progressView = progressView;
  }

  /**
   * Returns the ConstraintLayout handed to bind. This binding has no separate root-layout field,
   * so this is the only way to reach the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not applied until a container
   * adds it.
   */
  @NonNull
  public static GalleroSdkMcCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent makes the addView call below throw a
   * NullPointerException.
   */
  @NonNull
  public static GalleroSdkMcCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so the inflater returns the layout root for bind. Any attachment is
    // done explicitly afterwards.
    View root = inflater.inflate(R.layout.gallero_sdk_mc_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose descendants carry all ten ids, otherwise this
   * throws.
   */
  @NonNull
  public static GalleroSdkMcCameraViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step records its id before searching. The first null breaks out with id naming that
    // view, and the remaining ids are never searched.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionViewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionViewView == null) {
        break missingId;
      }
      // Runs only after the placeholder view is found, so the inner binding never wraps a null
      // view.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionViewView);

      id = R.id.cameraTopToolbar;
      LinearLayout cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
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

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.innerFinder;
      View innerFinder = ViewBindings.findChildViewById(rootView, id);
      if (innerFinder == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last step, so a root of another class fails here with a
      // ClassCastException, after every lookup has succeeded.
      return new GalleroSdkMcCameraViewBinding((ConstraintLayout) rootView, binding_cameraPermissionView, cameraTopToolbar, cancelBtn, fadeAnimationView, finderOverlay, flashBtn, galleroCameraView, hint, innerFinder, progressView);
    }
    // The message uses the package:id/entry name. For example, a layout missing both hint and
    // progressView reports only hint, since lookups follow field-name order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
