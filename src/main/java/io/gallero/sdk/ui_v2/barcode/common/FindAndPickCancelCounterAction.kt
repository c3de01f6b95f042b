/*
 * Forwards a click to the find-and-pick view model's onCancelBarcodeCounter.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickCancelCounterAction(
    private val viewModel: FindAndPickUseCaseViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.onCancelBarcodeCounter()
}
