/*
 * Holds static wrappers around platform calls. They read the top-left and top-right rounded
 * corners of window insets, set a notification's foreground-service behaviour to immediate, and
 * set a RemoteViews child's height and progress tint lists.
 */
package com.google.android.material.bottomsheet;

import android.app.Notification;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.RoundedCorner;
import android.view.WindowInsets;
import android.widget.RemoteViews;

public abstract class a_2 {
  public static RoundedCorner e(WindowInsets windowInsets) {
    return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
  }

  public static void h(Notification.Builder builder) {
    builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
  }

  public static void k(
      RemoteViews remoteViews, int viewId, float height) {
    // The height is read as raw pixels because the unit is COMPLEX_UNIT_PX, so a caller must
    // convert dp values first.
    remoteViews.setViewLayoutHeight(viewId, height, TypedValue.COMPLEX_UNIT_PX);
  }

  public static void l(
      RemoteViews remoteViews, int viewId, ColorStateList progressTint) {
    // The string names the setter that RemoteViews calls on the target view when it is applied, so
    // it must match that view's method exactly.
    remoteViews.setColorStateList(
        viewId, "setProgressTintList", progressTint);
  }

  public static RoundedCorner o(WindowInsets windowInsets) {
    return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
  }

  public static void q(
      RemoteViews remoteViews, int viewId, ColorStateList progressBackgroundTint) {
    remoteViews.setColorStateList(
        viewId, "setProgressBackgroundTintList", progressBackgroundTint);
  }
}
