/*
 * Holds an Activity through a weak reference so the holder does not keep it alive, and returns it
 * only while it is still usable.
 */
package com.instabug.library.instacapture;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class WeakActivityHolder {
    private WeakReference activityRef;

    public WeakActivityHolder(Activity activity) {
        setActivity(activity);
    }

    /**
     * Returns null when the reference is unset, when the Activity was collected, or when it is
     * finishing or destroyed, so callers must check for null on every call.
     */
    public Activity getActivity() {
        WeakReference weakReference = this.activityRef;
        if (weakReference == null) {
            return null;
        }
        Activity activity = (Activity) weakReference.get();
        if (!isActivityAlive(activity)) {
            return null;
        }
        return activity;
    }

    public void setActivity(Activity activity) {
        // Replaces the previous reference; passing null makes getActivity return null.
        this.activityRef = new WeakReference(activity);
    }

    private boolean isActivityAlive(Activity activity) {
        return (activity == null || activity.isFinishing() || activity.isDestroyed()) ? false : true;
    }
}
