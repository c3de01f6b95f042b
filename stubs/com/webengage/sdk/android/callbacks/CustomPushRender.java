/*
 * Stand-in for the WebEngage SDK's custom push rendering hook (the SDK is served by no registry).
 */
package com.webengage.sdk.android.callbacks;

import android.content.Context;

import com.webengage.sdk.android.actions.render.PushNotificationData;

public interface CustomPushRender {
    /** Returns true when the push was shown by this callback. */
    boolean onRender(Context context, PushNotificationData pushNotificationData);
}
