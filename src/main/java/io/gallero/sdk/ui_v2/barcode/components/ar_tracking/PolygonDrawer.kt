/*
 * Draws the polygon of every tracked barcode onto a Compose draw scope, reading each path and its
 * element from the map in a MutableState on every call. Each element's own style decides the look:
 * highlighted elements use the highlighted radius, colours and width, and others use the normal
 * ones. In both cases an optional fill is painted before the stroke, so the outline stays on top.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class PolygonDrawer(private val paths: MutableState<out Map<Path, BarcodeElement<*>>>) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        for (entry in paths.value.entries) {
            val pathObj = entry.key
            val barcodeElement = entry.value
            // The style's drawPolygon flag and the element's shouldDrawPolygon must both be true;
            // if either is false, neither fill nor stroke is drawn.
            if (barcodeElement.polygonStyle.drawPolygon && barcodeElement.shouldDrawPolygon) {
                if (barcodeElement.shouldHighlight) {
                    // One corner effect is shared by the fill and the stroke, so both get the same
                    // rounded corners.
                    val cornerPathEffect = PathEffect.Companion.cornerPathEffect(barcodeElement.polygonStyle.cornerHighlightedRadius)
                    if (barcodeElement.polygonStyle.useFillHighlighted) {
                        // The fill goes through the canvas with a Paint because the Fill draw
                        // style has no path effect, while a Paint carries one. A new Paint is
                        // created for each filled element on every draw.
                        drawScope.drawContext.canvas.drawPath(
                            pathObj,
                            Paint().apply {
                                this.style = PaintingStyle.Companion.Fill
                                this.color = barcodeElement.polygonStyle.fillHighlightedColor
                                this.pathEffect = cornerPathEffect
                            }
                        )
                    }
                    drawScope.drawPath(
                        pathObj,
                        barcodeElement.polygonStyle.strokeHighlightedColor,
                        style = Stroke(
                            width = barcodeElement.polygonStyle.strokeHighlightedWidth,
                            pathEffect = cornerPathEffect
                        )
                    )
                } else {
                    val cornerPathEffect = PathEffect.Companion.cornerPathEffect(barcodeElement.polygonStyle.cornerRadius)
                    if (barcodeElement.polygonStyle.useFill) {
                        drawScope.drawContext.canvas.drawPath(
                            pathObj,
                            Paint().apply {
                                this.style = PaintingStyle.Companion.Fill
                                this.color = barcodeElement.polygonStyle.fillColor
                                this.pathEffect = cornerPathEffect
                            }
                        )
                    }
                    drawScope.drawPath(
                        pathObj,
                        barcodeElement.polygonStyle.strokeColor,
                        style = Stroke(
                            width = barcodeElement.polygonStyle.strokeWidth,
                            pathEffect = cornerPathEffect
                        )
                    )
                }
            }
        }
    }
}
