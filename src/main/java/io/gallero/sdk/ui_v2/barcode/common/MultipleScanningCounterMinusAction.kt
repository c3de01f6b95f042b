/*
 * Callback that takes an item id and forwards it unchanged to the multiple-scanning view model's
 * onCounterMinus.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningCounterMinusAction(
    private val viewModel: MultipleScanningUseCaseViewModel
) : (String) -> Unit {

    override fun invoke(id: String) {
        viewModel.onCounterMinus(id)
    }
}
