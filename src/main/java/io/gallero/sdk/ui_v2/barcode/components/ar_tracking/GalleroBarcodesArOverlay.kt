/*
 * Draws an interactive overlay of barcode outlines over the camera preview. Barcode results and
 * frames are collected in launched effects, and barcodeElements holds the current elements. An
 * endlessly repeating ValueAnimator rebuilds a map from a closed Path to its element on every
 * tick. Each recomposition then places a clickable box over each path's bounds and calls the
 * caller's view. animateToPolygon moves an element's points toward a new polygon with spring
 * animations, and processNewFrame keeps each barcode for retainBarcodeTimeoutMs after it was last
 * seen.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.DpSize
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.SharedFlow

/**
 * Renders nothing for an element whose data is null, so getData's result decides whether view is
 * called, while the clickable box is placed either way.
 */
@Composable
fun <T> GalleroBarcodesArOverlay(
    barcodesFlow: SharedFlow<BarcodeScanningResult>,
    frameFlow: SharedFlow<FrameHandler.Frame>,
    shouldHighlight: (barcodeItem: BarcodeItem) -> Boolean,
    getData: suspend (barcodeItem: BarcodeItem) -> T,
    view: @Composable (path: Path, barcodeItem: BarcodeItem, data: T, shouldHighlight: Boolean) -> Unit,
    getPolygonStyle: (
        polygonStyle: BarcodePolygonStyle,
        barcodeItem: BarcodeItem
    ) -> BarcodePolygonStyle,
    onClick: (barcodeItem: BarcodeItem) -> Unit
) {
    val polygonViewHelper = remember { PolygonViewHelper() }
    // Passed to processBarcodeFlow as barcodeHashMap and read by the animator's update listener,
    // which takes its points to build each path.
    val barcodeElements = remember { Ref.ObjectRef<List<BarcodeElement<T>>>().apply { element = emptyList() } }
    val paths = remember { mutableStateOf<Map<Path, BarcodeElement<T>>>(emptyMap()) }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Gives the helper the full pixel size of the overlay, so polygon coordinates it produces
        // span the whole box.
        polygonViewHelper.setLayout(
            0, 0,
            with(LocalDensity.current) { maxWidth.toPx().toInt() },
            with(LocalDensity.current) { maxHeight.toPx().toInt() }
        )
        // Keys are ordered only by hashCode, so two items with equal hash codes count as one key
        // and the later put replaces the earlier one.
        val barcodeData = remember { sortedMapOf<BarcodeItem, Long>(
            compareBy<BarcodeItem> { it.hashCode() }) }
        // Base style handed to processBarcodeFlow along with getPolygonStyle, which takes this
        // style and an item and returns the style to use for that item.
        val polygonStyle = remember {
            BarcodePolygonStyle(
                true,
                true,
                true,
                0.0f,
                2.0f,
                0.0f,
                2.0f,
                Color.White,
                Color.Black,
                Color.Transparent,
                Color.Transparent,
                true
            )
        }

        val frameOrientation = remember { Ref.IntRef() }
        val finderRect = remember { Ref.ObjectRef<Rect>().apply { element = Rect.Zero } }
        val frameHeight = remember { Ref.IntRef() }
        val frameWidth = remember { Ref.IntRef() }

        val localView = LocalView.current
        // Rebuilds the polygon paths on every animation tick
        val animator = remember {
            // Serves only as a per-frame clock: the listener never reads the animated value, and a
            // one-second duration with infinite RESTART keeps it firing.
            ValueAnimator.ofInt(localView.display.refreshRate.toInt()).apply {
                duration = 1000
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                // Builds a new map instead of changing the old one, so assigning paths.value
                // always swaps in a fresh instance and triggers recomposition.
                addUpdateListener {
                    val newMap = mutableMapOf<Path, BarcodeElement<T>>()
                    barcodeElements.element.forEach { element ->
                        newMap[updatePath(element.points)] = element
                    }
                    paths.value = newMap
                }
            }
        }
        // The constant key starts the animator once, when the composable enters composition.
        LaunchedEffect(true) {
            animator.start()
        }
        // Cancelling on dispose stops the update listener from writing into paths after the
        // overlay leaves composition.
        DisposableEffect(true) {
            onDispose {
                animator.cancel()
            }
        }

        LaunchedEffect("Frame Processing") {
            collectFrameState(frameFlow, frameWidth, frameHeight, frameOrientation, finderRect)
        }
        LaunchedEffect(key1 = "Processing") {
            barcodesFlow.collect { result ->
                processScanResult(
                    frameWidth, frameHeight, polygonViewHelper, frameOrientation, barcodeData, barcodeElements,
                    polygonStyle, finderRect, shouldHighlight, getData, getPolygonStyle, result
                )
            }
        }

        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember<DrawScope.() -> Unit> { PolygonDrawer(paths) }
        )

        Box(modifier = Modifier.fillMaxSize()) {
            // Each entry becomes a box sized to its path's bounding rectangle, followed by the
            // caller's view for that element.
            paths.value.forEach { path ->
                val rect = path.key.getBounds()
                val density = LocalDensity.current
                Box(
                    modifier = Modifier
                        .size(
                            DpSize(
                                with(density) { rect.width.toDp() },
                                with(density) { rect.height.toDp() }
                            )
                        )
                        // Places the clickable area at the polygon's bounds
                        .layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            val bounds = path.key.getBounds()
                            // Offsets the box by the bounds' top-left corner. For example, bounds
                            // from (120, 300) to (220, 360) give a 100 by 60 box placed at x 120,
                            // y 300.
                            layout(placeable.width, placeable.height) {
                                placeable.place(bounds.left.toInt(), bounds.top.toInt())
                            }
                        }
                        .clickable {
                            onClick(path.value.barcodeItem)
                        }
                ) {
                }
                path.value.data?.let {
                    view(path.key, path.value.barcodeItem, it, path.value.shouldHighlight)
                }
            }
        }
    }
}

/**
 * Targets come from the element's polygon mapped by the helper. Each animator at index i springs
 * toward animationPoints[i], so the animators list must be no longer than that array.
 */
internal fun <T> animateToPolygon(
    barcodeElement: BarcodeElement<T>,
    polygonHelper: PolygonViewHelper
) {
    // On the first call the current points are set straight to the polygon, so the element appears
    // in place instead of springing in from wherever points started.
    if (!barcodeElement.shouldDrawPolygon) {
        polygonHelper.polygonToPoints(
            barcodeElement.polygon,
            barcodeElement.points
        )
    }

    barcodeElement.shouldDrawPolygon = true
    polygonHelper.polygonToPoints(
        barcodeElement.polygon,
        barcodeElement.animationPoints
    )
    // The cast throws ClassCastException if an animator is not a SpringAnimation.
    barcodeElement.animators.forEachIndexed { index, supportAnimation ->
        (supportAnimation as SpringAnimation).animateToFinalPosition(barcodeElement.animationPoints[index])
    }
}

/**
 * Two items are the same barcode when format and text match; their corner points are ignored.
 */
internal fun compareBarcodeItems(
    key: BarcodeItem,
    item: BarcodeItem
): Boolean = key.barcodeFormat == item.barcodeFormat && key.text == item.text

/**
 * Returns each result point normalized to the frame, shifted by the finder rectangle's offset.
 */
internal fun mapBarcodePolygonToPointsArray(
    barcode: BarcodeItem,
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: Rect
): List<PointF> {
    val points = mutableListOf<PointF>()
    barcode.resultPoints.forEach {
        val matrix = Matrix()
        // For a 180-degree frame the finder rectangle is mirrored about the frame centre before
        // its corner is read.
        if (orientation == 180) {
            matrix.setScale(
                -1f, -1f, frameWidth / 2f, frameHeight / 2f
            )
        }
        val rect = Rect.Zero.toAndroidRectF()
        matrix.mapRect(rect, finderRect.toAndroidRectF())
        var left = rect.left
        var top = rect.top
        // For orientations 0 and 180 the offsets swap, so x is shifted by the rectangle's left and
        // y by its top. For other orientations x is shifted by its top and y by its left.
        if (orientation == 0 || orientation == 180) {
            left = rect.top
            top = rect.left
        }
        // Example at orientation 0: finder left 50, top 200, point (100, 300), frame 1000 by 2000
        // gives (150/1000, 500/2000) = (0.15, 0.25).
        points.add(PointF((it.x + top) / frameWidth, (it.y + left) / frameHeight))
    }
    return points
}

/**
 * The map holds each barcode's expiry time, not the time it was last seen.
 */
internal fun processNewFrame(
    bufferedBarcodes: List<BarcodeItem>,
    barcodeHashMap: MutableMap<BarcodeItem, Long>,
) {
    val currentTime = currentSyncTimeMillis()
    // Removes old entries by format and text, so a barcode seen again leaves one entry even if its
    // new item is not an equal key.
    barcodeHashMap.entries.removeAll { data -> bufferedBarcodes.any { barcode -> compareBarcodeItems(data.key, barcode) } }
    bufferedBarcodes.forEach { barcode ->
        barcodeHashMap[barcode] = currentTime + retainBarcodeTimeoutMs
    }
    // Expiry is inclusive. A barcode stored at t=1000 expires at 1700 and is gone on the first
    // frame at or after 1700 that does not contain it.
    barcodeHashMap.entries.removeAll { (_, ttl) -> ttl <= currentTime }
}

/**
 * Takes a flat array of x, y pairs. It needs at least one pair and an even length, or indexing
 * goes out of bounds.
 */
internal fun updatePath(points: FloatArray): Path {
    val polygonPath = Path()
    polygonPath.reset()
    // Example: [0,0, 10,0, 10,10] moves to (0,0), draws lines to (10,0) and (10,10), and close()
    // adds the edge back to (0,0).
    polygonPath.moveTo(points[0], points[1])
    val list = mutableListOf<PointF>()
    for (i in 2 until points.size step 2) {
        list.add(PointF(points[i], points[i + 1]))
        polygonPath.lineTo(points[i], points[i + 1])
    }
    list.add(PointF(points[points.lastIndex - 1], points[points.lastIndex]))
    polygonPath.close()
    return polygonPath
}

/**
 * The time in milliseconds that processNewFrame keeps a barcode after the last frame it appeared
 * in.
 */
const val retainBarcodeTimeoutMs = 700L
