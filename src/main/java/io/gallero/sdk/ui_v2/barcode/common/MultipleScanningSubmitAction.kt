/*
 * Adapts the view model's submit handler into a plain no-argument callback for the UI.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningSubmitAction(
    private val viewModel: MultipleScanningUseCaseViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.onSubmitClick()
    }
}
