/*
 * One barcode found on an image: its text (with any UPC/EAN extension), raw bytes, format, corner
 * points (image pixels), an optional crop of it and a parsed document, if any.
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
    @IgnoredOnParcel
    val image: Bitmap? = null
) : Parcelable
