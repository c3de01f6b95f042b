/*
 * Measures the child with the incoming constraints unchanged and gives the layout exactly the
 * child's size, so the path bounds only offset the content.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

// Places the measured content at the top-left corner of the path bounds.
internal class PathBoundsMeasure(private val path: Path) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(measureScope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        // Bounds are read from the path as it stands at this measure pass; later edits to the path
        // move nothing until the next pass.
        val bounds = path.getBounds()
        return measureScope.layout(
            placeable.width,
            placeable.height,
            placementBlock = PlacementAction(
                placeable,
                bounds.left,
                bounds.top
            )
        )
    }
}
