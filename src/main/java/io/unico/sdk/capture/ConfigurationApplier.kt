package io.unico.sdk.capture

/** Applies configuration changes in the order given. */
object ConfigurationApplier {
    @JvmStatic
    fun applyAll(items: List<ConfigurationEntry>) {
        items.forEach { it.apply() }
    }
}
