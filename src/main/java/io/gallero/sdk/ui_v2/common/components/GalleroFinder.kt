/*
 * Turns a view finder configuration into the FinderConfiguration used by the camera screen, or
 * returns null when the finder is hidden. It reads corner radius, stroke width and stroke color
 * from whichever of the two style variants is set, and converts dp to pixels with the current
 * density. It then builds the padding values and label slots. The foreground is a Canvas that
 * draws a rounded outline inset by half the stroke width. The cornered style draws that outline
 * into its own layer and then erases the straight edges, so only the corner arcs remain.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.withSaveLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.camera.FinderConfiguration

import kotlin.math.min

/**
 * Must be called during composition because it reads LocalDensity; a null bottomInset keeps the
 * bottom padding equal to the other sides.
 */
@Composable
internal fun ViewFinderConfiguration.toFinder(
    bottomPadding: Dp,
    bottomInset: Dp? = null,
    topPadding: Dp,
    topLabel: @Composable () -> Unit = {},
    bottomLabel: @Composable () -> Unit = {},
): FinderConfiguration? {
    // A null result means no finder configuration is produced at all, so no overlay or outline is
    // drawn.
    if (!visible) {
        return null
    }
    val density = LocalDensity.current
    // The local copy gives the whens below and the drawing lambda a stable value, so they can
    // smart-cast to each style variant.
    val style = style
    val cornerRadius = when (style) {
        is FinderCorneredStyle -> style.cornerRadius
        is FinderStrokedStyle -> style.cornerRadius
    }.toFloat().dp
    val strokeWidth = when (style) {
        is FinderCorneredStyle -> style.strokeWidth
        is FinderStrokedStyle -> style.strokeWidth
    }.toFloat().dp
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val strokeColor = when (style) {
        is FinderCorneredStyle -> style.strokeColor.colorOrPalette()
        is FinderStrokedStyle -> style.strokeColor.colorOrPalette()
    }
    // corner radius of the stroke's center line
    val innerCornerRadius = with(density) { cornerRadius.toPx() } - (strokeWidthPx / 2f)
    return FinderConfiguration(
        backgroundColor = overlayColor.colorOrPalette(),
        mediaScannerBackgroundColor = Color.Transparent,
        cornerRadius = cornerRadius,
        aspectRatio = aspectRatio,

        // always use constant defaults
        forcedPadding = PaddingValues(
            start = Constants.Ui.finderBaseInset,
            top = Constants.Ui.finderBaseInset,
            end = Constants.Ui.finderBaseInset,
            // bottom can be overridden, falls back to the base finder inset
            bottom = bottomInset ?: Constants.Ui.finderBaseInset,
        ),
        labelPadding = PaddingValues(
            top = topPadding,
            bottom = bottomPadding,
        ),
        bottomContent = bottomLabel,
        topContent = topLabel,

        foregroundContent = {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // r is 1.5 times innerCornerRadius plus half the stroke width; 18 px and 4 px give
                // 29 px, but a 40×200 canvas caps it at 20 px.
                val w = size.width
                val h = size.height
                // never draw corners wider than square's half-width!
                val r = (((innerCornerRadius / 2f) + innerCornerRadius) + (strokeWidthPx / 2f))
                    .coerceAtMost(min(w, h) / 2f)

                when (style) {
                    is FinderCorneredStyle -> {
                        // style is cornered: draw corners only
                        val p = Path()
                        // A moveTo followed directly by another moveTo draws nothing, so only the
                        // four lineTo edges are stroked, each stopping r short of both corners.
                        p.moveTo(r, 0f)
                        p.lineTo(w - r, 0f)
                        p.moveTo(w, 0f)
                        p.moveTo(w, r)
                        p.lineTo(w, h - r)
                        p.moveTo(w, h)
                        p.moveTo(w - r, h)
                        p.lineTo(r, h)
                        p.moveTo(0f, h)
                        p.moveTo(0f, h - r)
                        p.lineTo(0f, r)

                        // draw the full rounded rect, then clear its straight edges so only the corners remain
                        drawIntoCanvas { canvas ->
                            canvas.withSaveLayer(Rect(0f, 0f, w, h), Paint()) {
                                // Drawing inside a save layer means the later Clear erases only
                                // this layer's pixels and not the overlay underneath; the
                                // half-stroke inset keeps the whole stroke within the canvas.
                                drawRoundRect(
                                    color = strokeColor,
                                    topLeft = Offset(strokeWidthPx / 2, strokeWidthPx / 2),
                                    size = Size(w - strokeWidthPx, h - strokeWidthPx),
                                    cornerRadius = CornerRadius(innerCornerRadius),
                                    style = Stroke(strokeWidthPx),
                                )
                                // The edge lines lie on the canvas border, so a stroke four times
                                // as wide covers the outline's full thickness, and butt caps end
                                // the erasure exactly at the arc boundaries.
                                drawPath(
                                    path = p,
                                    color = Color.Black,
                                    style = Stroke(strokeWidthPx * 4, cap = StrokeCap.Butt) ,
                                    blendMode = BlendMode.Clear,
                                )
                            }
                        }
                    }
                    is FinderStrokedStyle -> {
                        // The stroked style keeps the full outline, so it draws it directly
                        // without a layer or an erasing pass.
                        drawRoundRect(
                            color = strokeColor,
                            topLeft = Offset(strokeWidthPx / 2, strokeWidthPx / 2),
                            size = Size(w - strokeWidthPx, h - strokeWidthPx),
                            cornerRadius = CornerRadius(innerCornerRadius),
                            style = Stroke(strokeWidthPx)
                        )
                    }
                }
            }
        },
    )
}
