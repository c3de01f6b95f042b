/*
 * Draws a live document outline over a camera preview in Compose. Detection results arrive on one
 * flow and camera frames on another. A result is used only after some frame has reported its size;
 * its polygon is then set as the target of one spring animation per coordinate. An endlessly
 * repeating animator works as a per-frame tick: it reads the springs' current points, passes them
 * to the overlay extensions and rebuilds the path. The Canvas lets each extension draw and, when
 * enabled, strokes that path in the current style.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.ValueAnimator
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Baseline style given to both the ok and not-ok style callbacks: a white stroke 2 wide and a
 * white fill at half opacity, without shadows.
 */
val defaultPolyStyle =
    PolygonStyle(
        drawPolygon = true,
        useFill = true,
        cornerRadius = 0f,
        strokeWidth = 2f,
        strokeColor = Color.White,
        fillColor = Color.White.copy(alpha = defaultFillPaintAlpha),
        shouldDrawShadows = false,
    )

private const val defaultFillPaintAlpha = 0.5f

/**
 * By default only DocumentDetectionStatus.OK counts as ok, and both style mappers return the
 * baseline unchanged.
 */
@Composable
internal fun GalleroPolygonArOverlay(
    resultFlow: SharedFlow<ContourDetectorFrameHandler.DetectedFrame?>,
    frameFlow: SharedFlow<FrameHandler.Frame>,
    drawPolygon: Boolean = true,
    isPolygonOk: (DocumentDetectionStatus) -> Boolean = {
        it == DocumentDetectionStatus.OK
    },
    getOkPolygonStyle: (PolygonStyle) -> PolygonStyle = { it },
    getNotOkPolygonStyle: (PolygonStyle) -> PolygonStyle = { it },
    polygonOverlayExtension: List<PolygonOverlayExtension> = emptyList()
) {
    val defaultPolygonStyle = remember { defaultPolyStyle }
    val polygonState = remember {
        PolygonElement(defaultPolygonStyle).also { state ->
            // One spring animation per polygon coordinate
            if (state.animators.isEmpty()) {
                // Each entry of animationPoints gets its own spring, which drives the coordinate
                // at the same index through PolyPointWrapper, so a quad stored as 8 floats owns 8
                // springs. Stiffness 300 with damping ratio 0.9 is just under critical damping, so
                // overshoot stays small.
                state.animators = state.animationPoints.asSequence().mapIndexed { index, value ->
                    SpringAnimation(state, PolyPointWrapper(index), value).apply {
                        spring.stiffness = 300f
                        spring.dampingRatio = 0.9f
                    }
                }.toList()
            }
        }
    }
    var path by remember { mutableStateOf(Path()) }
    val polygonHelper = remember { PolygonViewHelper() }
    val view = LocalView.current
    val frameAnimator =
        remember {
            // The single int value is never read. The animator only serves as a tick whose
            // listener runs on every animation frame, restarting each second without end.
            ValueAnimator.ofInt(view.display.refreshRate.toInt()).apply {
                duration = 1000L
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    polygonOverlayExtension.forEach {
                        it.updatePolygon(polygonState.points)
                    }
                    // Assigning a fresh path to this state makes the Canvas redraw with the latest
                    // spring positions.
                    path = updatePath(polygonState.points)
                }
            }
        }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {

        // Gives the helper the box's pixel size, so later polygon-to-point conversions use this
        // overlay's dimensions.
        polygonHelper.setLayout(
            0,
            0,
            with(LocalDensity.current) {
                maxWidth.toPx().toInt()
            },
            with(LocalDensity.current) {
                maxHeight.toPx().toInt()
            }
        )
        var frameCounter: Int = remember { 0 }
        var lastRect: Rect = remember { Rect.Zero }

        var lastFrameWidth: Int = remember { 0 }
        var lastFrameHeight: Int = remember { 0 }

        // Keyed on a constant, this starts the animator once when the box enters composition. The
        // dispose effect below cancels it when the box leaves, which stops the listener's updates.
        LaunchedEffect(true) {
            frameAnimator.start()
        }
        polygonOverlayExtension.forEach {
            it.Init()
        }
        DisposableEffect(true) {
            onDispose {
                frameAnimator.cancel()
            }
        }
        LaunchedEffect("Frame Processing") {
            // Only the latest frame's width and height are kept. The counter grows with each frame
            // until a detection result resets it below.
            frameFlow.collect { frame ->
                lastFrameWidth = frame.width
                lastFrameHeight = frame.height
                frameCounter++
            }
        }

        LaunchedEffect("Processing") {
            resultFlow.filterNotNull().collect { result ->
                // Nothing can be mapped onto the view before a frame size is known
                if (lastFrameWidth == 0 || lastFrameHeight == 0) return@collect

                frameCounter = 0
                // The style is chosen for each result, so the outline switches between the ok and
                // not-ok look as the detection status changes.
                polygonState.paint =
                    if (isPolygonOk(result.detectionStatus)) {
                        getOkPolygonStyle(defaultPolygonStyle)
                    } else {
                        getNotOkPolygonStyle(defaultPolygonStyle)
                    }
                polygonState.polygon = result.polygon
                initPolygon(polygonState, polygonHelper)
            }
        }

        val fillPaint = remember {
            Paint().apply {
                isAntiAlias = true
            }
        }

        val strokePaint = remember {
            Paint().apply {
                isAntiAlias = true
            }
        }
        // Extensions draw first, then the progress extension if one was found, then the stroke, so
        // the outline lands on top.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width.toInt()
            val h = size.height.toInt()
            // Extensions (the progress polygon among them) draw below and above the outline.
            polygonOverlayExtension.forEach { it.DrawBottomInScope(this, path, w, h) }
            if (drawPolygon && polygonState.paint.drawPolygon) {
                drawIntoCanvas { canvas ->
                    with(canvas.nativeCanvas) {
                        if (polygonState.paint.useFill) {
                            fillPaint.color = polygonState.paint.fillColor
                            drawPath(path.asAndroidPath(), fillPaint.asFrameworkPaint())
                        }
                        strokePaint.apply {
                            color = polygonState.paint.strokeColor
                            strokeWidth = polygonState.paint.strokeWidth
                            style = PaintingStyle.Stroke
                        }
                        drawPath(path.asAndroidPath(), strokePaint.asFrameworkPaint())
                    }
                }
            }
            polygonOverlayExtension.forEach { it.DrawTopInScope(this, path, w, h) }
        }
    }
}

/**
 * On the first call, while shouldDrawPolygon is still false, the polygon is copied straight into
 * points, so the outline appears in place instead of springing in from whatever points held. After
 * that, only the targets in animationPoints change, and every spring is sent toward the target at
 * its index.
 */
internal fun initPolygon(element: PolygonElement, polygonHelper: PolygonViewHelper) {
    if (!element.shouldDrawPolygon) {
        polygonHelper.polygonToPoints(element.polygon, element.points)
    }
    element.shouldDrawPolygon = true
    polygonHelper.polygonToPoints(element.polygon, element.animationPoints)
    element.animators.forEachIndexed { index, springAnimation ->
        springAnimation.animateToFinalPosition(element.animationPoints[index])
    }
}

/**
 * Builds a closed outline from interleaved x,y pairs. With 8 floats it moves to (p0,p1), draws
 * lines to (p2,p3), (p4,p5) and (p6,p7), then closes back to the start. Each call returns a new
 * Path, so every assignment to the state holds a different object. At least two floats are needed.
 */
private fun updatePath(points: FloatArray): Path {
    val path = Path()
    path.reset()
    path.moveTo(points[0], points[1])
    for (i in 2 until points.size step 2) {
        path.lineTo(points[i], points[i + 1])
    }
    path.close()
    return path
}
