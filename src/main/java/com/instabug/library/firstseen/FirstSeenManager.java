/*
 * Decides whether the first_seen value should be requested and, if so, sends the request through
 * FirstSeenFetcher. On success it stores the returned timestamp and the running app version in
 * SettingsManager. The requesting flag is shared by fetch and the response callback: fetch sets it
 * before sending, and the failure paths clear it so a later non-forced call can try again. A
 * stored last app version that equals the running version stops non-forced fetches.
 */
package com.instabug.library.firstseen;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.networkv2.request.Request;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.DeviceStateProvider;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONObject;

public class FirstSeenManager {
    private static FirstSeenManager instance;
    /**
     * Set when a request is sent, and shouldFetch refuses non-forced fetches while it is true.
     */
    boolean requesting;

    public static synchronized FirstSeenManager getInstance() {
        FirstSeenManager firstSeenManager;
        synchronized (FirstSeenManager.class) {
            if (instance == null) {
                instance = new FirstSeenManager();
            }
            firstSeenManager = instance;
        }
        return firstSeenManager;
    }

    /**
     * A true force always fetches. Otherwise it returns false while a request is in flight, and
     * true when no version is stored or the stored one differs from the running one (stored "1.0",
     * running "1.1" gives true). It returns false when the two match.
     */
    public boolean shouldFetch(Context context, boolean force) {
        if (!force) {
            if (this.requesting) {
                return false;
            }
            if (SettingsManager.getInstance().getLastAppVersion() == null || !DeviceStateProvider.getAppVersion(context).equals(SettingsManager.getInstance().getLastAppVersion())) {
                // Clearing the stored version means that if this fetch does not succeed, the next
                // check sees null and fetches again.
                SettingsManager.getInstance().setLastAppVersion(null);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Entry point for callers without a Context: it uses the SDK application context, skips
     * silently when that is null, and logs any exception instead of throwing it.
     */
    public void fetchIfNeeded(boolean force) {
        try {
            Context applicationContext = Instabug.getApplicationContext();
            if (applicationContext != null) {
                fetch(applicationContext, force);
            }
        } catch (Exception e2) {
            com.google.android.gms.internal.ads.a_2.m(e2, new StringBuilder("json exception while fetching first_seen request"), "IBG-Core");
        }
    }

    /**
     * synchronized so the shouldFetch check and setting requesting happen together, which stops
     * two threads from both sending a request.
     */
    public synchronized void fetch(final Context context, boolean force) {
        if (shouldFetch(context, force)) {
            this.requesting = true;
            FirstSeenFetcher.getInstance().fetch(context, new Request.Callbacks<JSONObject, Throwable>() {
                @Override
                public void onDisconnected() {
                    Request.Callbacks.super.onDisconnected();
                }

                @Override
                public void onFailed(Throwable th) {
                    FirstSeenManager.this.requesting = false;
                    InstabugSDKLogger.e("IBG-Core", "Fetching first seen response ");
                }

                @Override
                public void onRetrying(Throwable th) {
                    Request.Callbacks.super.onRetrying(th);
                }

                @Override
                public void onSucceeded(JSONObject jSONObject) {
                    if (jSONObject != null) {
                        if (jSONObject.has("first_seen")) {
                            try {
                                long firstSeen = jSONObject.getLong("first_seen");
                                // A first_seen of -1 is ignored, so neither the timestamp nor the
                                // app version is stored.
                                if (firstSeen != -1) {
                                    SettingsManager.getInstance().setFirstSeen(firstSeen);
                                    // Once the version is recorded, shouldFetch skips non-forced
                                    // fetches until the app version changes.
                                    SettingsManager.getInstance().setLastAppVersion(DeviceStateProvider.getAppVersion(context));
                                    return;
                                }
                                return;
                            } catch (Exception unused) {
                                FirstSeenManager.this.requesting = false;
                                InstabugSDKLogger.e("IBG-Core", "Something went wrong while parsing first_seen response");
                                return;
                            }
                        }
                        // A response without the key, such as the empty object the fetcher builds
                        // from a null body, clears requesting so a retry is possible.
                        FirstSeenManager.this.requesting = false;
                        InstabugSDKLogger.v("IBG-Core", "first_seen response doesn't has a key first_seen");
                        return;
                    }
                    FirstSeenManager.this.requesting = false;
                    InstabugSDKLogger.e("IBG-Core", "first_seen response is null");
                }
            });
        }
    }
}
