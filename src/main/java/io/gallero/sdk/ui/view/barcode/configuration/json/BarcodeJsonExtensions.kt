/*
 * The barcode screens' JSON values in the SDK's own types: formats, document formats, the
 * Australia Post customer format and the selection overlay (unset overlay colours take the
 * overlay's default styles).
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.barcode.entity.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration

/**
 * The mapping is by constant name, so every JSON constant needs a same-named SDK constant, or
 * valueOf throws IllegalArgumentException. The same holds for the two functions below.
 */
fun JsonBarcodeFormat.toSdk(): BarcodeFormat = BarcodeFormat.valueOf(name)

fun JsonBarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat = BarcodeDocumentFormat.valueOf(name)

fun JsonAustraliaPostCustomerFormat.toSdk(): AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.valueOf(name)

/** The selection overlay as the barcode camera view takes it. */
data class SelectionOverlayConfiguration(
    val overlayEnabled: Boolean,
    val automaticSelectionEnabled: Boolean,
    val textFormat: BarcodeOverlayTextFormat,
    val polygonColor: Int,
    val textColor: Int,
    val textContainerColor: Int,
    val highlightedPolygonColor: Int?,
    val highlightedTextColor: Int?,
    val highlightedTextContainerColor: Int?,
)

/**
 * The default polygon and text styles are created only so their defaults can be read.
 */
fun JsonSelectionOverlayConfiguration.toSdk(): SelectionOverlayConfiguration {
    val polygon = BarcodePolygonsView.BarcodePolygonStyle()
    val text = BarcodePolygonsView.BarcodeTextViewStyle()
    // An unset flag becomes false, and an unset text format or base colour takes the style
    // default. Highlighted colours stay null when unset. Example: JSON with only overlayEnabled =
    // true gives automatic selection off, the default stroke colour as polygonColor and no
    // highlighted colours.
    return SelectionOverlayConfiguration(
        overlayEnabled = overlayEnabled ?: false,
        automaticSelectionEnabled = automaticSelectionEnabled ?: false,
        textFormat = textFormat?.let { BarcodeOverlayTextFormat.valueOf(it.name) } ?: text.textFormat,
        polygonColor = polygonColor?.toSdk() ?: polygon.strokeColor,
        textColor = textColor?.toSdk() ?: text.textColor,
        textContainerColor = textContainerColor?.toSdk() ?: text.textContainerColor,
        highlightedPolygonColor = highlightedPolygonColor?.toSdk(),
        highlightedTextColor = highlightedTextColor?.toSdk(),
        highlightedTextContainerColor = highlightedTextContainerColor?.toSdk(),
    )
}
