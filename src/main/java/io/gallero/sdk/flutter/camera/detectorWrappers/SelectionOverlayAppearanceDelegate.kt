/*
 * Gives the barcode polygon view a style for each barcode, built from the overlay configuration.
 * Any color left null falls back to the matching color of the default style. Color strings go
 * through Color.parseColor, so they must be in a form it accepts, such as "#RRGGBB" or
 * "#AARRGGBB"; otherwise it throws IllegalArgumentException.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import android.graphics.Color
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeAppearanceDelegate
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodePolygonStyle
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeTextViewStyle
import io.gallero.sdk.flutter.camera.config.SelectionOverlayConfiguration

class SelectionOverlayAppearanceDelegate(
    private val config: SelectionOverlayConfiguration,
    private val detector: BarcodeDetector
) : BarcodeAppearanceDelegate {

    override fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle {
        val polygonColor = config.polygonColor?.let { Color.parseColor(it) } ?: defaultStyle.fillColor
        // The fill uses the configured color, and the stroke uses that same color after
        // detector.removeTransparency.
        return defaultStyle.copy(fillColor = polygonColor, strokeColor = detector.removeTransparency(polygonColor))
    }

    override fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle, barcodeItem: BarcodeItem): BarcodeTextViewStyle {
        val textColor = config.textColor?.let { Color.parseColor(it) } ?: defaultStyle.textColor
        val textContainerColor = config.textContainerColor?.let { Color.parseColor(it) } ?: defaultStyle.textContainerColor
        // textFormat always comes from the config, never from the default style.
        return defaultStyle.copy(textColor = textColor, textContainerColor = textContainerColor, textFormat = config.textFormat)
    }
}
