/*
 * Forwards each clicked AR barcode item unchanged to the view model's onArBarcodeItemClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class DefaultArViewItemClick(
    private val viewModel: BaseBarcodeViewModel,
) : (BarcodeItem) -> Unit {

    override fun invoke(item: BarcodeItem) = viewModel.onArBarcodeItemClick(item)
}
