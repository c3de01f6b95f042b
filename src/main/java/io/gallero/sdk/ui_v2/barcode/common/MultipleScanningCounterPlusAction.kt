/*
 * Callback that takes an item id and forwards it unchanged to the multiple-scanning view model's
 * onCounterPlus.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningCounterPlusAction(
    private val viewModel: MultipleScanningUseCaseViewModel
) : (String) -> Unit {

    override fun invoke(id: String) {
        viewModel.onCounterPlus(id)
    }
}
