/*
 * Sends GET /first_seen through NetworkManager with the app version in an app-version header. It
 * turns the raw RequestResponse into a JSONObject or a failure for the caller's Request.Callbacks,
 * which FirstSeenManager supplies. One NetworkManager is kept for the fetcher's lifetime, and the
 * fetcher is reached through a lazily created single instance.
 */
package com.instabug.library.firstseen;

import android.content.Context;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;
import com.instabug.library.networkv2.request.Request;
import com.instabug.library.networkv2.request.RequestParameter;
import com.instabug.library.util.DeviceStateProvider;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstSeenFetcher {
    private static FirstSeenFetcher instance;
    private final NetworkManager networkManager = new NetworkManager();

    private FirstSeenFetcher() {
    }

    public static FirstSeenFetcher getInstance() {
        if (instance == null) {
            instance = new FirstSeenFetcher();
        }
        return instance;
    }

    /**
     * When context or callbacks is null nothing is sent and no callback fires. Retry and
     * disconnect events go to the interface defaults, not to the caller.
     */
    public void fetch(Context context, final Request.Callbacks callbacks) {
        if (context == null || callbacks == null) {
            return;
        }
        InstabugSDKLogger.d("IBG-Core", "fetch first_seen");
        Request.Builder method = new Request.Builder().endpoint("/first_seen").method("GET");
        addAppVersionHeader(context, method);
        Request build = method.build();
        InstabugSDKLogger.d("IBG-Core", "First seen request started: " + build);
        this.networkManager.doRequest("CORE", 1, build, new Request.Callbacks<RequestResponse, Throwable>() {
            @Override
            public void onDisconnected() {
                Request.Callbacks.super.onDisconnected();
            }

            @Override
            public void onFailed(Throwable th) {
                // Logs the error and forwards the same Throwable, so the caller sees the network
                // error itself.
                com.google.android.gms.internal.ads.a_2.q(th, new StringBuilder("getCurrentAppVersionFirstSeen got error: "), "IBG-Core", th);
                callbacks.onFailed(th);
            }

            @Override
            public void onRetrying(Throwable th) {
                Request.Callbacks.super.onRetrying(th);
            }

            @Override
            public void onSucceeded(RequestResponse requestResponse) {
                if (requestResponse != null) {
                    InstabugSDKLogger.d("IBG-Core", "getCurrentAppVersionFirstSeen Succeeded, Response code: " + requestResponse.getResponseCode());
                    InstabugSDKLogger.v("IBG-Core", "Response: " + requestResponse);
                    // Only status 200 counts as success. Any other code, such as 404, becomes
                    // onFailed with a Throwable whose message includes the code.
                    if (requestResponse.getResponseCode() == 200) {
                        try {
                            // A null body still reports success, with an empty JSONObject. A body
                            // that is not valid JSON is reported through onFailed with the
                            // JSONException.
                            if (requestResponse.getResponseBody() != null) {
                                callbacks.onSucceeded(new JSONObject((String) requestResponse.getResponseBody()));
                            } else {
                                callbacks.onSucceeded(new JSONObject());
                            }
                            return;
                        } catch (JSONException e2) {
                            InstabugSDKLogger.e("IBG-Core", "getCurrentAppVersionFirstSeen got JSONException: " + e2.getMessage(), e2);
                            callbacks.onFailed(e2);
                            return;
                        }
                    }
                    callbacks.onFailed(new Throwable("getCurrentAppVersionFirstSeen got error with response code:" + requestResponse.getResponseCode()));
                }
            }
        });
    }

    private void addAppVersionHeader(Context context, Request.Builder builder) {
        // Uses DeviceStateProvider.getAppVersion, the same value FirstSeenManager compares against
        // the stored version.
        builder.addHeader(new RequestParameter("app-version", DeviceStateProvider.getAppVersion(context)));
    }
}
