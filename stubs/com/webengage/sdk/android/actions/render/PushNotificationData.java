/*
 * Stand-in for the WebEngage SDK's push payload (the SDK is served by no registry): title, text and the
 * campaign's custom key/value data, taken from a received message.
 */
package com.webengage.sdk.android.actions.render;

import android.os.Bundle;

import java.util.Map;

public final class PushNotificationData {
    private final String title;
    private final String contentText;
    private final Bundle customData = new Bundle();

    public PushNotificationData(Map<String, String> message) {
        title = message.get("title");
        contentText = message.get("message");
        for (Map.Entry<String, String> e : message.entrySet()) {
            customData.putString(e.getKey(), e.getValue());
        }
    }

    public String getTitle() { return title; }
    public String getContentText() { return contentText; }
    public Bundle getCustomData() { return customData; }
}
