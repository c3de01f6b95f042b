/*
 * A layout measure policy for the scanner hint. It measures the hint with the incoming
 * constraints, uses the measured size as its own layout size, and writes the measured height into
 * shared MutableState during measurement so other composables can read it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration

/**
 * Measures the hint, records its height and, when the view finder is visible,
 * places it offset vertically by the content height.
 */
internal class HintMeasurePolicy(
    private val hintHeight: MutableState<Dp>,
    private val configuration: BarcodeScannerConfiguration,
    private val density: Density,
    private val contentHeight: Dp
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        // The measure scope's density turns pixels into Dp, for example 120 px at density 2
        // becomes 60 dp.
        hintHeight.value = with(scope) {
            placeable.height.toDp()
        }
        return scope.layout(placeable.width, placeable.height) {
            if (!configuration.viewFinder.visible) {
                placeable.placeRelative(0, 0)
            } else {
                // The offset is converted with the constructor's density and truncated to whole
                // pixels, for example 100 dp at density 2.5 gives 250 px; the layout height stays
                // the hint's own height, so the hint is drawn below its bounds.
                placeable.place(0, with(density) { contentHeight.toPx().toInt() })
            }
        }
    }
}
