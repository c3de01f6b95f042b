/*
 * View binding for the log_screen layout: inflate builds the layout and passes its root to bind,
 * which looks up the clear button, the log scroll view and the log text view by id. The root is
 * cast to LinearLayout, and if any of the three children is missing, binding fails with a
 * NullPointerException.
 */
package io.unico.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.unico.liveness.sdk.R;

/** View binding of layout log_screen (the SDK log screen of LivenessLogActivity). */
public final class LogScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final ScrollView logScroll;

  @NonNull
  public final TextView logView;

  private LogScreenBinding(@NonNull LinearLayout rootView, @NonNull Button clearButton,
      @NonNull ScrollView logScroll, @NonNull TextView logView) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.logScroll = logScroll;
    this.logView = logView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding by hand means bind always gets the layout root
    // itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.log_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogScreenBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so the failure message names the first child that was
    // not found.
    int id = R.id.clear_button;
    Button clearButton = ViewBindings.findChildViewById(rootView, id);
    if (clearButton != null) {
      id = R.id.log_scroll;
      ScrollView logScroll = ViewBindings.findChildViewById(rootView, id);
      if (logScroll != null) {
        id = R.id.log_view;
        TextView logView = ViewBindings.findChildViewById(rootView, id);
        if (logView != null) {
          return new LogScreenBinding((LinearLayout) rootView, clearButton, logScroll, logView);
        }
      }
    }
    // For example, if log_scroll is absent, id still equals R.id.log_scroll, so the exception
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
