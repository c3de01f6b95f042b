/*
 * View binding of gallero_sdk_check_camera_view: the camera, its finder, the top bar with cancel and flash, and the permission placeholder.
 */
package io.gallero.sdk.ui.check.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.check.R;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.view.widget.FadeAnimationView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class GalleroSdkCheckCameraViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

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

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ProgressBar progressView;

  private GalleroSdkCheckCameraViewBinding(@NonNull FrameLayout rootView, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, @NonNull FrameLayout cameraRootLayout, @NonNull LinearLayout cameraTopToolbar, @NonNull CancelView cancelView, @NonNull FinderOverlayView finderOverlay, @NonNull ToggleButton flashBtn, @NonNull GalleroCameraContainerView galleroCameraView, @NonNull FadeAnimationView fadeAnimationView, @NonNull TextView hint, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.galleroCameraView = galleroCameraView;
    this.fadeAnimationView = fadeAnimationView;
    this.hint = hint;
    this.progressView = progressView;
  }

  /**
   * Returns the inflated layout's own root, the same FrameLayout that is also exposed as
   * cameraRootLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout's root gets no parent layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static GalleroSdkCheckCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkCheckCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent instead of the layout's root, and bind needs the root; the root is added to the
    // parent by hand afterwards. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.gallero_sdk_check_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child by id under rootView and throws NullPointerException naming the
   * first one absent, in the order the lookups run: the permission placeholder first, progressView
   * last. rootView itself must be a FrameLayout; it is cast, not looked up.
   */
  @NonNull
  public static GalleroSdkCheckCameraViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup, so breaking out of this block leaves id pointing
    // at the view that was missing; the code after the block turns that id into a resource name.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionViewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionViewView == null) {
        break missingId;
      }
      // The placeholder is an included layout, so it is bound through its own binding class rather
      // than kept as a bare View.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionViewView);

      // The root doubles as cameraRootLayout, so it is not searched for by id; a root of any other
      // type fails here with ClassCastException.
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

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new GalleroSdkCheckCameraViewBinding((FrameLayout) rootView, binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancelView, finderOverlay, flashBtn, galleroCameraView, fadeAnimationView, hint, progressView);
    }
    // getResourceName gives the full name of the id in the form package:id/name, so a missing
    // flash toggle is reported by its entry name flashBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
