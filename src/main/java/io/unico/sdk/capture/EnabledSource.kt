package io.unico.sdk.capture

/** Source of an enabled state, asked again on every call (EnabledWrapper). */
interface EnabledSource {
    fun isEnabled(): Boolean
}
