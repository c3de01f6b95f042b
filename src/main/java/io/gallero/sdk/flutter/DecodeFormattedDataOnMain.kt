/*
 * Switches to the main dispatcher to ask SharedLogicPlugin for a barcode's formatted data, and
 * suspends the caller until the block returns.
 */
package io.gallero.sdk.flutter

import io.gallero.sdk.barcode.entity.BarcodeFormattedData
import io.gallero.sdk.barcode.entity.BarcodeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun decodeFormattedDataOnMain(barcodeItem: BarcodeItem): BarcodeFormattedData {
    return withContext(Dispatchers.Main) {
        SharedLogicPlugin.getFormattedData(barcodeItem)
    }
}
