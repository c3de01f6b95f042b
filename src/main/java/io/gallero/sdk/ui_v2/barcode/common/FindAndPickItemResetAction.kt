/*
 * Callback that forwards an item id unchanged to the find-and-pick view model's onItemReset.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickItemResetAction(private val viewModel: FindAndPickUseCaseViewModel) :
    (String) -> Unit {

    override fun invoke(id: String) {
        viewModel.onItemReset(id)
    }
}
