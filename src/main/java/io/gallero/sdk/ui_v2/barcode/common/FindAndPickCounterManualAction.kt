/*
 * Callback that forwards an item id unchanged to the find-and-pick view model's onCounterManual.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickCounterManualAction(private val viewModel: FindAndPickUseCaseViewModel) :
    (String) -> Unit {

    override fun invoke(id: String) {
        viewModel.onCounterManual(id)
    }
}
