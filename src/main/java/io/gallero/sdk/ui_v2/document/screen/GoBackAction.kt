/*
 * No-argument action that asks the host view model to go back.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class GoBackAction(
    private val hostViewModel: DocumentScannerHostViewModel
) : () -> Unit {

    override fun invoke() {
        hostViewModel.goBack()
    }
}
