package io.unico.sdk.capture

/** Tells whether clicking is enabled (TrackPermissionCheck). */
interface ClickCheck {
    fun isEnabled(): Boolean
}
