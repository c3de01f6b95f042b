/*
 * Callable that asks the host view model to dismiss the intro dialog.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class DismissIntroDialog(
    private val receiver: DocumentScannerHostViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.dismissIntroDialog()
    }
}
