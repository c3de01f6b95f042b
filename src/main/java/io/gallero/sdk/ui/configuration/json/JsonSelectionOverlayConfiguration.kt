/*
 * The selection overlay of the barcode screens as the JSON configurations carry it (polygons and texts drawn over
 * the found barcodes; automatic selection).
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonSelectionOverlayConfiguration(
    var overlayEnabled: Boolean? = null,
    var automaticSelectionEnabled: Boolean? = null,
    var textFormat: JsonBarcodeOverlayTextFormat? = null,
    var polygonColor: JsonColor? = null,
    var textColor: JsonColor? = null,
    var textContainerColor: JsonColor? = null,
    var highlightedPolygonColor: JsonColor? = null,
    var highlightedTextColor: JsonColor? = null,
    var highlightedTextContainerColor: JsonColor? = null,
) : Parcelable
