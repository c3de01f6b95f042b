/*
 * Reports, through provide, whatever the wrapped builder's isEnabled returns.
 */
package io.unico.sdk.capture

internal class UnicoCheckLoaderloadSdkInjections110(
    private val builder: IAcessoBioBuilder
) {
    fun provide(): Boolean {
        return builder.isEnabled()
    }
}
