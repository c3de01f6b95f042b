/*
 * A no-argument callback that forwards to the host view model's goBack, closing the
 * acknowledgement screen.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class AcknowledgementGoBack(private val hostViewModel: DocumentScannerHostViewModel) :
    Function0<Unit> {
    override fun invoke() {
        hostViewModel.goBack()
    }
}
