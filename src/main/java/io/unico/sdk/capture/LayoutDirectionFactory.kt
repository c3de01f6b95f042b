/*
 * Builds a new LayoutDirection on each create or invoke call.
 */
package io.unico.sdk.capture

internal object LayoutDirectionFactory : () -> LayoutDirection {

    override fun invoke() = create()

    fun create(): LayoutDirection = LayoutDirection()

}
