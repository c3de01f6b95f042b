/*
 * Stand-in for the WebEngage SDK's start settings (the SDK is served by no registry). It keeps what the
 * builder is given so that it can be read back; the key is stored as given and never checked.
 */
package com.webengage.sdk.android;

public final class WebEngageConfig {
    private final String webEngageKey;
    private final LocationTrackingStrategy locationTrackingStrategy;
    private final boolean debugMode;
    private final int pushLargeIcon;
    private final int pushSmallIcon;

    private WebEngageConfig(Builder b) {
        webEngageKey = b.webEngageKey;
        locationTrackingStrategy = b.locationTrackingStrategy;
        debugMode = b.debugMode;
        pushLargeIcon = b.pushLargeIcon;
        pushSmallIcon = b.pushSmallIcon;
    }

    public String getWebEngageKey() { return webEngageKey; }
    public LocationTrackingStrategy getLocationTrackingStrategy() { return locationTrackingStrategy; }
    public boolean getDebugMode() { return debugMode; }
    public int getPushLargeIcon() { return pushLargeIcon; }
    public int getPushSmallIcon() { return pushSmallIcon; }

    public static final class Builder {
        private String webEngageKey;
        private LocationTrackingStrategy locationTrackingStrategy;
        private boolean debugMode;
        private int pushLargeIcon;
        private int pushSmallIcon;

        public Builder setWebEngageKey(String key) { webEngageKey = key; return this; }
        public Builder setLocationTrackingStrategy(LocationTrackingStrategy s) { locationTrackingStrategy = s; return this; }
        public Builder setDebugMode(boolean debug) { debugMode = debug; return this; }
        public Builder setPushLargeIcon(int resId) { pushLargeIcon = resId; return this; }
        public Builder setPushSmallIcon(int resId) { pushSmallIcon = resId; return this; }

        public WebEngageConfig build() { return new WebEngageConfig(this); }
    }
}
