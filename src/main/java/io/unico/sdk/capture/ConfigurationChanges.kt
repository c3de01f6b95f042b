/*
 * Forwards a list of configuration entries to ConfigurationApplier.applyAll through one static
 * entry point that Java callers can use.
 */
package io.unico.sdk.capture

object ConfigurationChanges {

    @JvmStatic
    fun dispatch(items: List<ConfigurationEntry>) {
        ConfigurationApplier.applyAll(items)
    }
}
