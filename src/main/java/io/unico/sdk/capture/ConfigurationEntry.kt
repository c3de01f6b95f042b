package io.unico.sdk.capture

/** One configuration change that ConfigurationChanges.dispatch hands to [ConfigurationApplier]. */
fun interface ConfigurationEntry {
    fun apply()
}
