/*
 * Wraps a click callback so that invoking it runs onClick only when isEnabled is true.
 */
package io.gallero.sdk.ui_v2.document.screen.review

internal class PageSideButtonClick(
    private val isEnabled: Boolean,
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() = invokeIfEnabled()

    fun invokeIfEnabled() {
        if (isEnabled) {
            onClick()
        }
    }
}
