/*
 * Adapts the view model's clear handler into a plain no-argument callback for the UI.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningClearAction(
    private val viewModel: MultipleScanningUseCaseViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.onClearClick()
    }
}
