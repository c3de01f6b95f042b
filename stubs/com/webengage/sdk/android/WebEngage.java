/*
 * Stand-in for the WebEngage SDK's entry point (the SDK is served by no registry). It keeps what the app
 * gives it: the start settings, the push token, received pushes, tracked events and registered callbacks.
 * A received push goes to the custom render callback; one it does not render is shown as a plain
 * notification. The anonymous id is made once per install and announced to the state callbacks.
 */
package com.webengage.sdk.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.CustomPushRender;
import com.webengage.sdk.android.callbacks.StateChangeCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();
    private static CustomPushRender customPushRender;
    private static final List<StateChangeCallbacks> stateCallbacks = new ArrayList<>();

    private final Analytics analytics = new Analytics();
    private final List<PushNotificationData> received = new ArrayList<>();
    private Context context;
    private WebEngageConfig config;
    private String registrationID;
    private String anonymousId;

    private WebEngage() {
    }

    public static WebEngage get() {
        return INSTANCE;
    }

    public static void engage(Context context, WebEngageConfig config) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.config = config;
        SharedPreferences prefs = INSTANCE.context.getSharedPreferences("webengage", Context.MODE_PRIVATE);
        String id = prefs.getString("anonymous_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("anonymous_id", id).apply();
        }
        INSTANCE.anonymousId = id;
        for (StateChangeCallbacks cb : new ArrayList<>(stateCallbacks)) {
            cb.onAnonymousIdChanged(INSTANCE.context, id);
        }
    }

    public static void registerStateChangeCallback(StateChangeCallbacks callbacks) {
        stateCallbacks.add(callbacks);
    }

    public static void registerCustomPushRenderCallback(CustomPushRender callback) {
        customPushRender = callback;
    }

    public Analytics analytics() {
        return analytics;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public String getRegistrationID() { return registrationID; }
    public String getAnonymousId() { return anonymousId; }
    public WebEngageConfig getConfig() { return config; }
    public List<PushNotificationData> getReceived() { return received; }

    /** Handles a push data message whose source is WebEngage. */
    public void receive(Map<String, String> message) {
        PushNotificationData data = new PushNotificationData(message);
        received.add(data);
        if (context == null) return;
        if (customPushRender != null && customPushRender.onRender(context, data)) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("webengage", "WebEngage", NotificationManager.IMPORTANCE_DEFAULT));
        nm.notify(data.hashCode(), new Notification.Builder(context, "webengage")
                .setSmallIcon(config.getPushSmallIcon())
                .setContentTitle(data.getTitle())
                .setContentText(data.getContentText())
                .build());
    }
}
