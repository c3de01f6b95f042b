/*
 * View binding of the health insurance card scanner activity: its camera view.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the root and the one camera view of the health insurance card activity layout. The camera
 * view is resolved by bind and is never null once an instance exists.
 */
public final class GalleroSdkActivityHicCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HealthInsuranceCardCameraView hicCameraView;

  /**
   * The constructor is private, so it is reachable only through bind after the lookup succeeds.
   */
  private GalleroSdkActivityHicCameraBinding(@NonNull FrameLayout rootView, @NonNull HealthInsuranceCardCameraView hicCameraView) {
    this.rootView = rootView;
    this.hicCameraView = hicCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. If attachToParent is true with a null parent, the
    // addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_hic_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With only one lookup, a break here always means hicCameraView is missing, and id still holds
    // its id for the message.
    missingId: {
      id = R.id.hicCameraView;
      HealthInsuranceCardCameraView hicCameraView = ViewBindings.findChildViewById(rootView, id);
      if (hicCameraView == null) {
        break missingId;
      }

      // The root is cast only here. A root that is not a FrameLayout throws ClassCastException
      // after the camera view was found.
      return new GalleroSdkActivityHicCameraBinding((FrameLayout) rootView, hicCameraView);
    }
    // The missing id is named through its resource name, and the failure is raised as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
