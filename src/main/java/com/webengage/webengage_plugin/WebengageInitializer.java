/*
 * Starts the WebEngage SDK from the Application with the app's settings, after registering the plugin's
 * state callbacks so that the anonymous id reaches Dart.
 */
package com.webengage.webengage_plugin;

import android.app.Application;

import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.WebEngageConfig;

public final class WebengageInitializer {
    private WebengageInitializer() {
    }

    public static void initialize(Application application, WebEngageConfig config) {
        WebEngage.registerStateChangeCallback(new WEFlutterStateChangedCallbacks());
        WebEngage.engage(application, config);
    }
}
