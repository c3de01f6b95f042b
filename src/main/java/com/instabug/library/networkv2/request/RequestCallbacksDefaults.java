/*
 * The default disconnect and retry handling of Request.Callbacks (nothing is done), for callbacks that pass these
 * events on to it.
 */
package com.instabug.library.networkv2.request;

public final class RequestCallbacksDefaults {
    private RequestCallbacksDefaults() {
    }

    public static void onDisconnected(Request.Callbacks callbacks) {
    }

    public static void onRetrying(Request.Callbacks callbacks, Throwable throwable) {
    }
}
