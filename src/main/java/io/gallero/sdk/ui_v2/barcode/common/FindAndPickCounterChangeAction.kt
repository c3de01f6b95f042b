/*
 * Sends a chosen count, keyed by the edited barcode's uuid, to onSetBarcodeCounter.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickCounterChangeAction(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val state: FindAndPickUseCaseViewModel.FindAndPickDialog,
) : (Int) -> Unit {

    /**
     * The cast throws ClassCastException unless state is a FindAndPickDialogEditCount.
     */
    override fun invoke(count: Int) = viewModel.onSetBarcodeCounter((state as FindAndPickUseCaseViewModel.FindAndPickDialogEditCount).data.uuid, count)
}
