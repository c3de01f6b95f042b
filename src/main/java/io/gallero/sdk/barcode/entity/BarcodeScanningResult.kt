/*
 * The barcodes found on one image or frame, and the frame itself when it was kept.
 */
package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeScanningResult(
    val barcodeItems: List<BarcodeItem>,
    /** Neither parcelled nor given to Gson (its platform fields do not serialize). */
    @IgnoredOnParcel
    @Transient
    val previewFrame: Bitmap? = null
) : Parcelable
