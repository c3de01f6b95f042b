/*
 * View binding of the licence plate finder description text.
 */
package io.gallero.sdk.ui.licenseplate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.licenseplate.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Typed access to the finder description TextView, using the parent it was inflated into as the
 * binding's root.
 */
public final class GalleroSdkLicensePlateDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  /**
   * rootView is the view passed to bind. After inflate, that is the caller's container.
   */
  private GalleroSdkLicensePlateDescriptionViewBinding(@NonNull View rootView, @NonNull TextView finderDescription) {
    this.rootView = rootView;
    this.finderDescription = finderDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Adds the layout's content to parent and binds that parent. A second call on the same parent
   * adds another copy, and the lookup returns whichever finder_description the search meets first.
   */
  @NonNull
  public static GalleroSdkLicensePlateDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front, since the content must be added to a container that bind can then search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent because the root argument is
    // non-null.
    inflater.inflate(R.layout.gallero_sdk_license_plate_description_view, parent);
    // The parent becomes the binding's root, so getRoot() hands back the caller's container.
    return bind(parent);
  }

  @NonNull
  public static GalleroSdkLicensePlateDescriptionViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.finder_description;
      TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
      if (finderDescription == null) {
        break missingId;
      }

      // Any View is accepted as root, so this cast never fails.
      return new GalleroSdkLicensePlateDescriptionViewBinding((View) rootView, finderDescription);
    }
    // With one lookup, the message can only name finder_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
