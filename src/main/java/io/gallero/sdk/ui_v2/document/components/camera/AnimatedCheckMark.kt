/*
 * Draws a filled circle with a check stroke that grows in once, when the composable first enters
 * composition. A one-shot effect flips a boolean state, and `animateFloatAsState` turns that into
 * a progress value from 0 to 1. That single value does two jobs: it scales the canvas layer and
 * sets how much of the stroke's length a dash effect shows. The circle's size comes from the outer
 * box's constraints, so it fills the given modifier's area.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Renders a checkmark with an animated appearance.
 *
 * @param modifier: Applies a [androidx.compose.ui.Modifier] to the checkmark.
 * @param markFatness: The [androidx.compose.ui.unit.Dp] of the checkmark.
 * @param color: The [androidx.compose.ui.graphics.Color] of the checkmark.
 * @param backgroundColor: The [androidx.compose.ui.graphics.Color] of the background circle.
 * @param appearanceDurationMs: The duration of the appearance animation.
 */
@Composable
fun AnimatedCheckMark(
    modifier: Modifier = Modifier,
    markFatness: Dp = 7.dp,
    color: Color = Color.Black,
    backgroundColor: Color = Color.LightGray,
    appearanceDurationMs: Int = 250
) {
    // Starts false so the first frame has progress 0; the later flip to true is what starts the
    // tween toward 1.
    val animationToggle = remember { mutableStateOf(false) }
    val density = LocalDensity.current

    // Read inside both `graphicsLayer` and `onDraw`, so each animation frame rescales the layer
    // and redraws the stroke.
    val checkMarkAnimatableValue by animateFloatAsState(
        targetValue = if (animationToggle.value) 1.0f else 0.0f,
        animationSpec = tween(
            durationMillis = appearanceDurationMs
        ),
        finishedListener = null,
        label = "Checkmark"
    )

    // Measures the check path on every draw to get its length. The dash intervals are [progress ×
    // length, length] with phase 0. At progress 0.5 on a 100 px path, the first 50 px are drawn,
    // then a 100 px gap follows. Because the gap is as long as the whole path, no second dash ever
    // appears, and the mark grows from its starting point.
    val pathMeasure = PathMeasure()
    // The constant key means the block runs once per entry into composition, so recomposition does
    // not replay the animation.
    LaunchedEffect(key1 = "", block = { animationToggle.value = true })
    // The box's maximum height feeds both the inner padding and the circle radius, which keeps
    // them consistent.
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        val boxWidth = maxWidth
        val boxHeight = maxHeight

        // With a 100.dp box and 7.dp fatness, the padding is 15 + 2.33 = 17.33.dp per side. That
        // leaves about 65.3.dp of width for the 1.6 aspect canvas, so the canvas is about 40.8.dp
        // tall.
        Box(
            modifier = Modifier.padding(boxHeight * .15f + markFatness / 3),
            contentAlignment = Alignment.Center
        ) {
            // The circle radius is half the larger canvas side plus that same padding. In the
            // example, 32.67 + 17.33 = 50.dp, which reaches the box edges. After the circle, two
            // passes draw the same dashed stroke. The first uses `SrcOut`, which leaves
            // transparent pixels wherever it overlaps the opaque circle, so the stroke is cut out
            // of the background. The second pass paints `color` into that cut.
            Canvas(
                modifier = Modifier
                    .aspectRatio(1.6f)
                    .graphicsLayer {
                        // The layer scales around its default center origin, so the mark grows
                        // outward while its stroke extends.
                        scaleX = checkMarkAnimatableValue
                        scaleY = checkMarkAnimatableValue
                    },
                onDraw = {
                    val canvasWidth = size.width
                    val canvasHeight = size.height
                    val biggerSmallest = max(canvasWidth, canvasHeight)
                    val backgroundCircleRadiusWithGlowing =
                        biggerSmallest / 2f + (density.run { (boxHeight * 0.15f).toPx() } + density.run {
                            markFatness.toPx() / 3
                        })
                    drawCircle(
                        color = backgroundColor,
                        radius = backgroundCircleRadiusWithGlowing,
                        center = Offset(canvasWidth / 2f, canvasHeight / 2f)
                    )
                    val checkMarkPath = Path().apply {
                        // The points are fractions of the canvas size, so the shape scales with
                        // the canvas. The stroke runs from the left middle down to a low point,
                        // then up to the top right.
                        moveTo(0f, 0f)
                        moveTo(
                            x = canvasWidth / 16.7f,
                            y = canvasHeight / 1.95f
                        )
                        lineTo(
                            x = canvasWidth / 3.74f,
                            y = canvasHeight / 1.1179f
                        )
                        // Rounds the bottom corner, where the short stroke meets the long one.
                        cubicTo(
                            x1 = canvasWidth / 3.581555f,
                            y1 = canvasHeight / 1.0904332f,
                            x2 = canvasWidth / 3.3289409f,
                            y2 = canvasHeight / 1.0867202f,
                            x3 = canvasWidth / 3.1746032f,
                            y3 = canvasHeight / 1.1092213f
                        )
                        lineTo(
                            x = canvasWidth / 1.07066f,
                            y = canvasHeight / 9.044f
                        )
                    }
                    pathMeasure.setPath(checkMarkPath, false)
                    val pathLength = pathMeasure.length
                    val phase = pathLength
                    val pathEffect = PathEffect.Companion.dashPathEffect(
                        floatArrayOf(
                            checkMarkAnimatableValue * pathLength,
                            phase
                        ),
                        0f
                    )
                    drawPath(
                        checkMarkPath,
                        color = Color.Black,
                        style = Stroke(
                            width = density.run { markFatness.toPx() },
                            cap = StrokeCap.Round,
                            pathEffect = pathEffect
                        ),
                        blendMode = BlendMode.SrcOut
                    )
                    drawPath(
                        checkMarkPath,
                        color = color,
                        style = Stroke(
                            width = density.run { markFatness.toPx() },
                            cap = StrokeCap.Round,
                            pathEffect = pathEffect
                        )
                    )
                }
            )
        }
    }
}

/**
 * The red backdrop shows how far the light gray circle reaches within the 100.dp box.
 */
@Preview(device = "id:pixel_4")
@Composable
private fun AnimatedCheckMarkPreview() {
    Box(
        modifier = Modifier.background(Color.Red)
    ) {
        AnimatedCheckMark(
            modifier = Modifier.size(100.dp)
        )
    }
}
