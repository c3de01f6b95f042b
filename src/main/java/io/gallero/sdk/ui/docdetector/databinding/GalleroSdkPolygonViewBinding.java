/*
 * View binding of the crop editor: the image with its polygon, the magnifier and the two button bars.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.EditPolygonImageView;
import io.gallero.sdk.ui.MagnifierView;
import io.gallero.sdk.ui.docdetector.R;
import io.gallero.sdk.ui.view.widget.FadeAnimationView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds a typed, non-null reference to each widget of the crop editor layout. References are
 * filled only by bind, after every required id has been found. There are eleven views, from the
 * polygon image to both bars, and no part of the result can be null.
 */
public final class GalleroSdkPolygonViewBinding implements ViewBinding {
  /**
   * This is the object returned by getRoot. bind casts it to FrameLayout only when the binding is
   * built, after all lookups.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button detect;

  @NonNull
  public final Button done;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  /**
   * This is the image view that carries the editable polygon; it is bound under the id image.
   */
  @NonNull
  public final EditPolygonImageView image;

  @NonNull
  public final MagnifierView magnifier;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button reset;

  @NonNull
  public final Button rotate;

  @NonNull
  public final LinearLayout topBar;

  /**
   * The constructor is private, so instances come only from bind, which passes it views that have
   * all been checked as non-null.
   */
  private GalleroSdkPolygonViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomBar, @NonNull Button cancel, @NonNull Button detect, @NonNull Button done, @NonNull FadeAnimationView fadeAnimationView, @NonNull EditPolygonImageView image, @NonNull MagnifierView magnifier, @NonNull ProgressBar progress, @NonNull Button reset, @NonNull Button rotate, @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.cancel = cancel;
    this.detect = detect;
    this.done = done;
    this.fadeAnimationView = fadeAnimationView;
    this.image = image;
    this.magnifier = magnifier;
    this.progress = progress;
    this.reset = reset;
    this.rotate = rotate;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkPolygonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkPolygonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. A non-null parent only supplies layout params, and
    // addView below attaches the root when asked. If attachToParent is true and parent is null,
    // this throws NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_polygon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflation, so a layout lacking any of the eleven ids fails at once.
    return bind(root);
  }

  @NonNull
  public static GalleroSdkPolygonViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so breaking out leaves id on the first missing view. For
    // example, if done is absent, id holds R.id.done and the later ids are never checked.
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.detect;
      Button detect = ViewBindings.findChildViewById(rootView, id);
      if (detect == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.image;
      // If the view under this id is not an EditPolygonImageView, the implicit cast throws
      // ClassCastException rather than giving null.
      EditPolygonImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.magnifier;
      MagnifierView magnifier = ViewBindings.findChildViewById(rootView, id);
      if (magnifier == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rotate;
      Button rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast here and nowhere earlier. A root that is not a FrameLayout throws
      // ClassCastException even though every child was found.
      return new GalleroSdkPolygonViewBinding((FrameLayout) rootView, bottomBar, cancel, detect, done, fadeAnimationView, image, magnifier, progress, reset, rotate, topBar);
    }
    // The failing id is turned into its resource name and wrapped in a NullPointerException, so
    // callers see which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
