/*
 * Settings for a barcode selection overlay; every argument is required, with colors held as
 * strings.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat

/**
 * Properties are var, so they can change after construction, and equals and hashCode then follow
 * the new values.
 */
@Keep
data class SelectionOverlayConfiguration(
    var overlayEnabled: Boolean,
    var automaticSelectionEnabled: Boolean,
    var polygonColor: String,
    var textColor: String,
    var textContainerColor: String,
    var textFormat: BarcodeOverlayTextFormat,
    var polygonStrokeWidth: Int,
    var polygonCornerRadius: Int,
    var highlightedPolygonColor: String? = null,
    var highlightedTextColor: String? = null,
    var highlightedTextContainerColor: String? = null
)
