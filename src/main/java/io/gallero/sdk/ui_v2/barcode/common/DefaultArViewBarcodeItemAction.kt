/*
 * Binds one fixed barcode item, so a zero-argument click reports that item through the view
 * model's onArBarcodeItemClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class DefaultArViewBarcodeItemAction(
    private val viewModel: BaseBarcodeViewModel,
    private val barcodeItem: BarcodeItem,
) : () -> Unit {

    override fun invoke() {
        viewModel.onArBarcodeItemClick(barcodeItem)
    }
}
