/*
 * Read-only contract that exposes three boolean states: enabled, active and ready.
 */
package io.unico.sdk.capture;

public interface ReadinessCheck {
    boolean isEnabled();
    boolean isActive();
    boolean isReady();
}
