/*
 * Reports an EnabledSource's enabled state, asking the source again on every call.
 */
package io.unico.sdk.capture

class EnabledWrapper(private val source: EnabledSource) {
    fun isEnabled() = source.isEnabled()

}
