/*
 * View binding of the finder document camera: the scanner view, hint, shutter, the top bar and the permission placeholder.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.docdetection.ui.DocumentScannerView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.docdetector.R;
import io.gallero.sdk.ui.view.widget.FadeAnimationView;
import io.gallero.sdk.ui.view.widget.ShutterButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds a typed, non-null reference to each widget of the finder camera layout. Every reference is
 * resolved once in bind, so callers read final fields instead of searching the view tree again. No
 * instance is ever built with a missing view, because bind throws before reaching the constructor.
 */
public final class GalleroSdkFinderViewBinding implements ViewBinding {
  /**
   * This is the object returned by getRoot. It is also the object stored in cameraRootLayout,
   * because bind casts the root itself for both.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding rather than a view. bind wraps the child found under
   * camera_permission_view, so the placeholder's own widgets are reached through this object.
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
  public final Button cancel;

  @NonNull
  public final DocumentScannerView documentScannerView;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final ToggleButton flashBtn;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ShutterButton shutterBtn;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind only calls it
   * after every lookup has succeeded.
   */
  private GalleroSdkFinderViewBinding(@NonNull FrameLayout rootView, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, @NonNull FrameLayout cameraRootLayout, @NonNull LinearLayout cameraTopToolbar, @NonNull Button cancel, @NonNull DocumentScannerView documentScannerView, @NonNull FadeAnimationView fadeAnimationView, @NonNull ToggleButton flashBtn, @NonNull TextView hint, @NonNull ProgressBar progressView, @NonNull ShutterButton shutterBtn) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancel = cancel;
    this.documentScannerView = documentScannerView;
    this.fadeAnimationView = fadeAnimationView;
    this.flashBtn = flashBtn;
    this.hint = hint;
    this.progressView = progressView;
    this.shutterBtn = shutterBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFinderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root receives no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFinderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView below lets a non-null parent shape the root's layout
    // params while the caller's flag alone decides attachment. If attachToParent is true and
    // parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_finder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a layout missing a required id fails
    // here, after inflation.
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFinderViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id naming the
    // view that failed. The first missing view ends the search. For example, if the toolbar is
    // found but cancel is not, id holds R.id.cancel and later lookups never run.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionViewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionViewView == null) {
        break missingId;
      }
      // The placeholder's binding is built from the found child, so its inner views are checked
      // before any lookups that come later.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionViewView);

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout cameraRootLayout = (FrameLayout) rootView;

      id = R.id.cameraTopToolbar;
      LinearLayout cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.document_scanner_view;
      // The result is cast to the variable's type. A view of another class under this id throws
      // ClassCastException instead of giving null.
      DocumentScannerView documentScannerView = ViewBindings.findChildViewById(rootView, id);
      if (documentScannerView == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      ToggleButton flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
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

      id = R.id.shutterBtn;
      ShutterButton shutterBtn = ViewBindings.findChildViewById(rootView, id);
      if (shutterBtn == null) {
        break missingId;
      }

      // This is reached only after all nine lookups have succeeded. rootView is cast again for the
      // private root field, so both fields refer to the same object.
      return new GalleroSdkFinderViewBinding((FrameLayout) rootView, binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancel, documentScannerView, fadeAnimationView, flashBtn, hint, progressView, shutterBtn);
    }
    // The numeric id becomes its full resource name for the message. The exception type is
    // NullPointerException, so code that handles a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
