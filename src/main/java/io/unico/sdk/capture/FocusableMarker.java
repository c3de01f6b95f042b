/*
 * Marker interface: it adds no members to AccessibilityMarker and only tags implementing types.
 */
package io.unico.sdk.capture;

public interface FocusableMarker extends AccessibilityMarker {
}
