/*
 * Title and subtitle an app shows for a scanned barcode, and the mapper that produces them.
 */
package io.gallero.sdk.barcode.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeFormattedData(val title: String, val subtitle: String) : Parcelable

fun interface FormattedBarcodeDataMapper {
    fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData
}
