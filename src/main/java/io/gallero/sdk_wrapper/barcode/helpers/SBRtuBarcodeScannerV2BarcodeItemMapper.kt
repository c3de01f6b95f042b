/*
 * Forwards each barcode mapping request from the scanner UI to a callback held statically on the
 * scanner object, which is expected to fill in the result.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner

class SBRtuBarcodeScannerV2BarcodeItemMapper : BarcodeItemMapper  {
    override fun mapBarcodeItem(
        barcodeItem: BarcodeItem,
        result: BarcodeMappingResult
    ) {
        // If no callback is registered, the call is skipped and the result is left as given.
        SBRtuUiBarcodeScanner.mapBarcodeItemCallback?.invoke(barcodeItem, result)
    }
}
