/*
 * Captures one barcode item and reports it to the find-and-pick view model's onArBarcodeItemClick
 * whenever invoked.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class FindAndPickArViewClick1(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {

    override fun invoke() = viewModel.onArBarcodeItemClick(barcodeItem)
}
