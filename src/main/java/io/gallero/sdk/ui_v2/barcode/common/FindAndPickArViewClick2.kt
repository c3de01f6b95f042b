/*
 * Zero-argument click that passes its stored barcode item to the find-and-pick view model's
 * onArBarcodeItemClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class FindAndPickArViewClick2(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {

    override fun invoke() = viewModel.onArBarcodeItemClick(barcodeItem)
}
