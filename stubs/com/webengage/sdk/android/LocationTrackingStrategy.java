/*
 * Stand-in for the WebEngage SDK's location tracking setting (the SDK is served by no registry).
 * Only the value the app passes.
 */
package com.webengage.sdk.android;

public enum LocationTrackingStrategy {
    DISABLED
}
