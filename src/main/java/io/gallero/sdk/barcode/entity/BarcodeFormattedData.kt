/*
 * Title and subtitle an app shows for a scanned barcode, and the mapper that produces them.
 */
package io.gallero.sdk.barcode.entity

data class BarcodeFormattedData(val title: String, val subtitle: String)

fun interface FormattedBarcodeDataMapper {
    fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData
}
