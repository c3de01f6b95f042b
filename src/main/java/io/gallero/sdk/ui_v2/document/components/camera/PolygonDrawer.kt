/*
 * Draws the detected document polygon on a Compose canvas. PolygonDrawer works as a draw lambda:
 * on each call it reads the current path from Compose state and draws overlay extensions below and
 * above the shape. Between those two layers it fills and strokes the shape in either the ok or the
 * not-ok style of the PolygonElement, reusing the supplied Paint objects for fills.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

/**
 * okPolygonPaint and notOkPolygonPaint have their style, colour and path effect overwritten on
 * every draw, so any other user of the same Paint sees those changes.
 */
internal class PolygonDrawer(
    private val path: MutableState<Path>,
    private val drawPolygon: Boolean,
    private val polygonOverlayExtension: List<PolygonOverlayExtension>,
    private val polygonState: PolygonElement,
    private val progressPolygonAnimation: ProgressPolygonAnimation?,
    private val okPolygonPaint: Paint,
    private val notOkPolygonPaint: Paint,
) : (DrawScope) -> Unit {
    /**
     * Nothing is drawn when drawPolygon is false, not even the overlays.
     */
    override fun invoke(canvas: DrawScope) {
        // The path is read once, so both overlay passes and the polygon use the same snapshot.
        val currentPath = path.value
        var blendedColor = 0
        if (drawPolygon) {
            polygonOverlayExtension.forEach {
                // Overlays receive the canvas size truncated to whole pixels. The bottom pass runs
                // first, so the polygon paints over it.
                it.DrawBottomInScope(
                    canvas,
                    currentPath,
                    canvas.size.width.toInt(),
                    canvas.size.height.toInt()
                )
            }
            if (polygonState.shouldDrawPolygon) {
                // When shouldHighlight is true but okStyle.drawPolygon is false, no shape is
                // drawn; the not-ok style is not used instead.
                if (polygonState.shouldHighlight) {
                    if (polygonState.okStyle.drawPolygon) {
                        // Blend the ok fill colour towards the progress animation's colour while it runs
                        if (progressPolygonAnimation?.polygonStyle?.drawPolygon == true) {
                            // pathProgress is the blend ratio: 0 keeps the ok fill colour, 1 gives
                            // the animation's fill colour, and 0.5 mixes each ARGB channel
                            // halfway.
                            blendedColor = ColorUtils.blendARGB(
                                polygonState.okStyle.fillColor.toArgb(),
                                progressPolygonAnimation.polygonStyle.fillColor.toArgb(),
                                progressPolygonAnimation.pathProgress
                            )
                        } else {
                            blendedColor = polygonState.okStyle.fillColor.toArgb()
                        }

                        // Fill and stroke share one corner effect, so both round their corners
                        // with the same radius.
                        val cornerPathEffect = PathEffect.cornerPathEffect(polygonState.okStyle.cornerRadius)
                        if (polygonState.okStyle.useFill) {
                            canvas.drawContext.canvas.run {
                                okPolygonPaint.apply {
                                    style = PaintingStyle.Fill
                                    color = polygonState.okStyle.fillColor
                                    // This later assignment is the one that takes effect, so the
                                    // fill uses blendedColor, which equals the plain ok fill
                                    // colour when no progress animation draws.
                                    color = Color(blendedColor)
                                    pathEffect = cornerPathEffect
                                }
                                drawPath(currentPath, okPolygonPaint)
                            }
                        }

                        // The stroke is drawn after the fill, so the outline stays on top. It is
                        // drawn even when useFill is false.
                        canvas.drawPath(
                            color = polygonState.okStyle.strokeColor,
                            path = currentPath,
                            style = Stroke(
                                width = polygonState.okStyle.strokeWidth,
                                pathEffect = cornerPathEffect
                            )
                        )
                    }
                } else if (polygonState.notOkStyle.drawPolygon) {
                    // The not-ok branch uses its fill colour directly, with no progress blending.
                    val cornerPathEffect = PathEffect.cornerPathEffect(polygonState.notOkStyle.cornerRadius)
                    if (polygonState.notOkStyle.useFill) {
                        canvas.drawContext.canvas.run {
                            notOkPolygonPaint.apply {
                                style = PaintingStyle.Fill
                                color = polygonState.notOkStyle.fillColor
                                pathEffect = cornerPathEffect
                            }
                            drawPath(currentPath, notOkPolygonPaint)
                        }
                    }
                    canvas.drawPath(
                        color = polygonState.notOkStyle.strokeColor,
                        path = currentPath,
                        style = Stroke(
                            width = polygonState.notOkStyle.strokeWidth,
                            pathEffect = cornerPathEffect
                        )
                    )
                }
            }
            // Top overlays are drawn last. They still run when shouldDrawPolygon skips the shape
            // itself.
            polygonOverlayExtension.forEach {
                it.DrawTopInScope(
                    canvas,
                    currentPath,
                    canvas.size.width.toInt(),
                    canvas.size.height.toInt()
                )
            }
        }
    }
}
