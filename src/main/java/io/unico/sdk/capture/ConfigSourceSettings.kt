package io.unico.sdk.capture

/** Tells whether the configuration is loaded from the remote configuration rather than the project info. */
interface ConfigSourceSettings {
    fun useRemoteConfig(): Boolean
}
