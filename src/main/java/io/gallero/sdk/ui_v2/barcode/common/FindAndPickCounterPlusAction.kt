/*
 * Callback that forwards an item id unchanged to the find-and-pick view model's onCounterPlus.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickCounterPlusAction(private val viewModel: FindAndPickUseCaseViewModel) :
    (String) -> Unit {

    override fun invoke(id: String) {
        viewModel.onCounterPlus(id)
    }
}
