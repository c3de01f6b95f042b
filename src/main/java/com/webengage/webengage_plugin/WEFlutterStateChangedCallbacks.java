/*
 * Forwards anonymous-ID changes from the WebEngage SDK to the plugin's callback registry as an
 * onAnonymousIdChanged event, after the superclass handling has run.
 */
package com.webengage.webengage_plugin;

import android.content.Context;

import androidx.core.graphics.a_2;

import com.webengage.sdk.android.callbacks.StateChangeCallbacks;

import java.util.HashMap;

public class WEFlutterStateChangedCallbacks extends StateChangeCallbacks {

    @Override
    public void onAnonymousIdChanged(Context context, String anonymousId) {
        super.onAnonymousIdChanged(context, anonymousId);
        // The new ID is sent in the payload under the key anonymousUserID.
        HashMap responseData = a_2.r("anonymousUserID", anonymousId);
        WECallbackRegistry.getInstance().passCallback("onAnonymousIdChanged", responseData);
    }
}
