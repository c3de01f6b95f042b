/*
 * View binding of one row of the batch barcode list: the swipeable part with image, title, subtitle and
 * the spinner shown while the item's details are fetched.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.barcode.R;

/**
 * Holds direct references to one list row's root and its five child views, so callers reach them
 * without repeated lookups; the private constructor leaves inflate and bind as the only ways to
 * get an instance.
 */
public final class GalleroSdkBarcodeItemVerticalBinding implements ViewBinding {
  /**
   * The row's outermost view as returned by getRoot; bind casts its argument to FrameLayout, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id anywhere below the root, not only among its direct children, as are the other
   * child views here.
   */
  @NonNull
  public final LinearLayout batchBarcodeSwipeable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private GalleroSdkBarcodeItemVerticalBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout batchBarcodeSwipeable, @NonNull ImageView image, @NonNull ProgressBar progress, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.batchBarcodeSwipeable = batchBarcodeSwipeable;
    this.image = image;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters the layout file sets on its root are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the row's own root rather than parent;
    // adding to parent is done separately below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_item_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding bind(@NonNull View rootView) {
    // Set to the id of each lookup before it runs, so after a break it names the first view that
    // was not found.
    int id;
    // A null lookup breaks out of this labelled block; its only normal exit is the return at its
    // end, so reaching the code after the block always means a required view is absent.
    missingId: {

      id = R.id.batch_barcode_swipeable;
      LinearLayout batchBarcodeSwipeable = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeSwipeable == null) {
        break missingId;
      }


      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }


      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }


      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }


      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }


      // Reached only after all five lookups found a view.
      return new GalleroSdkBarcodeItemVerticalBinding((FrameLayout) rootView, batchBarcodeSwipeable, image, progress, subtitle, title);
    }

    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException carrying its resource name; for example a
    // layout without the title view fails after the first four lookups succeed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
