/*
 * Wraps a callback so that each invocation forwards straight to onClicked.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class PagePreviewClickAction(private val onClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClicked()
    }
}
