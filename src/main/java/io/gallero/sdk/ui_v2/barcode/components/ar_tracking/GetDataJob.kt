/*
 * Passes the element's barcode item to the suspending getData and stores the result as the
 * element's data.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

internal suspend fun <T> getDataJob(
    barcodeElement: BarcodeElement<T>,
    getData: suspend (BarcodeItem) -> T
) {
    barcodeElement.data = getData.invoke(barcodeElement.barcodeItem)
}
