/*
 * A no-argument callback that forwards to the host view model's goBack to leave reordering.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class ReorderGoBack(private val hostViewModel: DocumentScannerHostViewModel) :
    Function0<Unit> {
    override fun invoke() {
        hostViewModel.goBack()
    }
}
