/*
 * One barcode found on an image: its text (with any UPC/EAN extension), raw bytes, format, corner
 * points (image pixels), an optional crop of it, a parsed document and a formatted title, if any.
 */
package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeItem(
    val text: String,
    val textWithExtension: String = text,
    val rawBytes: ByteArray = text.toByteArray(),
    val barcodeFormat: BarcodeFormat,
    val resultPoints: List<PointF> = emptyList(),
    val formattedResult: GenericDocument? = null,
    /** Neither parcelled nor given to Gson (its platform fields do not serialize); the JSON mapping encodes it itself. */
    @IgnoredOnParcel
    @Transient
    val image: Bitmap? = null,
    /** Title and subtitle the batch scanner's formatter gave this item, once it has. */
    val formattedData: BarcodeFormattedData? = null
) : Parcelable
