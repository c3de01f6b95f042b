/*
 * Computes where the item info overlay sits relative to a barcode's outline path in the AR view.
 * The overlay is measured with the incoming constraints, and a vertical offset is chosen from the
 * configured position and whether the counter is shown. The returned layout is exactly the
 * overlay's own size, with the overlay placed at that offset.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition

// Places the item info overlay horizontally centered on the barcode path, above, below or on top of it.
internal class DefaultArViewMeasurePolicy(private val path: Path, private val overlayPosition: BarcodeItemInfoPosition, private val counterIsVisible: Boolean) :
    (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        psuedoMeasureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val imageOverlayViewPlaceable: Placeable = measurable.measure(constraints)
        val pathBounds = path.getBounds()
        // Example at 2 px per dp, path center y 100, height 40, overlay height 30: ABOVE gives 100
        // - 20 - 30 - 20 = 30, and BELOW or DISABLED gives 100 + 20 + 20 = 140.
        val viewTop: Float = when (overlayPosition) {
            BarcodeItemInfoPosition.ABOVE -> pathBounds.center.y - pathBounds.height / 2 - imageOverlayViewPlaceable.height - with(psuedoMeasureScope) { 10.dp.toPx() }
            BarcodeItemInfoPosition.BELOW,
            BarcodeItemInfoPosition.DISABLED,
            -> pathBounds.center.y + pathBounds.height / 2 + with(psuedoMeasureScope) { 10.dp.toPx() }
            BarcodeItemInfoPosition.STACKED -> {
                // With the counter shown, the overlay top is 8 dp below the center (116 in the
                // example). Otherwise the overlay is centered on the path, 100 - 15 = 85, using
                // integer halving of the height.
                if (counterIsVisible) pathBounds.center.y + with(psuedoMeasureScope) { 8.dp.toPx() } else pathBounds.center.y - imageOverlayViewPlaceable.height / 2
            }
        }
        return psuedoMeasureScope.layout(imageOverlayViewPlaceable.width, imageOverlayViewPlaceable.height) {
            // The x offset centers the overlay horizontally, and toInt truncates any fraction.
            imageOverlayViewPlaceable.placeRelative(
                x = (pathBounds.center.x - imageOverlayViewPlaceable.width / 2).toInt(),
                y = viewTop.toInt(),
            )
        }
    }
}
