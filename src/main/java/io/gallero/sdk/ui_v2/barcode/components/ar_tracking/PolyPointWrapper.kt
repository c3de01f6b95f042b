/*
 * Exposes one slot of a BarcodeElement's `points` as an animatable float property, so a dynamic
 * animation can move a single polygon coordinate.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * The `coordinate` index also names the property; for example, index 3 gives "coordinate3".
 */
internal class PolyPointWrapper<BarcodeItem>(
    private val coordinate: Int
) : FloatPropertyCompat<BarcodeElement<BarcodeItem>>(
    "coordinate$coordinate"
) {
    override fun getValue(barcodeElement: BarcodeElement<BarcodeItem>): Float {
        return barcodeElement.points[coordinate]
    }

    /**
     * Writes straight into the element's `points`, so each animation frame changes the element in
     * place.
     */
    override fun setValue(barcodeElement: BarcodeElement<BarcodeItem>, value: Float) {
        barcodeElement.points[coordinate] = value
    }
}
