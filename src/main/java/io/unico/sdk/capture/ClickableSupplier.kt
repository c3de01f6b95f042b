/*
 * Provides a ClickHandler factory usable as a plain function.
 */
package io.unico.sdk.capture

internal object ClickableSupplier : () -> ClickHandler {

    override operator fun invoke(): ClickHandler = create()

    fun create(): ClickHandler = ClickHandler()

}
