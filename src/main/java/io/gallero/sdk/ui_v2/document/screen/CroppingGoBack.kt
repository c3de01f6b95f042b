/*
 * A no-argument callback that forwards to the host view model's goBack to leave the cropping
 * screen.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class CroppingGoBack(private val hostViewModel: DocumentScannerHostViewModel) :
    Function0<Unit> {
    override fun invoke() {
        hostViewModel.goBack()
    }
}
