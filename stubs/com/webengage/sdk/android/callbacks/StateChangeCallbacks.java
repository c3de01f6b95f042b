/*
 * Stand-in for the WebEngage SDK's state change callbacks (the SDK is served by no registry).
 */
package com.webengage.sdk.android.callbacks;

import android.content.Context;

public class StateChangeCallbacks {
    public void onAnonymousIdChanged(Context context, String anonymousUserID) {
    }
}
