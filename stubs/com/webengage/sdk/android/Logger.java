/*
 * Stand-in for the WebEngage SDK's logger (the SDK is served by no registry): writes to android.util.Log.
 */
package com.webengage.sdk.android;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
