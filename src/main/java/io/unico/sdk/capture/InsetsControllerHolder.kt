/*
 * Returns the current insets state straight from the wrapped InsetsSource on each call.
 */
package io.unico.sdk.capture

class InsetsControllerHolder(
    private val controller: InsetsSource
) {
    fun insetsController(): InsetsState {
        return controller.currentState()
    }
}
