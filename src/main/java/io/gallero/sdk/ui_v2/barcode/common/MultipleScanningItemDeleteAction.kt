/*
 * Callback that takes an item id and passes it unchanged to the view model's delete handler.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleScanningItemDeleteAction(
    private val viewModel: MultipleScanningUseCaseViewModel
) : (String) -> Unit {

    override fun invoke(id: String) {
        viewModel.onItemDelete(id)
    }
}
