/*
 * Holds a single barcode item and forwards it to the find-and-pick view model's
 * onArBarcodeItemClick on each invocation.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class FindAndPickArViewClick3(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {

    override fun invoke() = viewModel.onArBarcodeItemClick(barcodeItem)
}
