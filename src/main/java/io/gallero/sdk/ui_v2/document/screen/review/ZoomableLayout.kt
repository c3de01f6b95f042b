/*
 * Lays out one child centered in the available space, scales and shifts it with a graphics layer
 * driven by a ZoomableState, and feeds pinch, drag and double-tap gestures back into that state. A
 * gesture loop waits until finger movement passes the touch slop, then reports zoom and pan for
 * each event. Each report is applied in a launched coroutine as a drag, a zoom change and a
 * recorded pointer position. The child's measured size is written to local state during layout,
 * which reruns an effect that recomputes the pan bounds. A double tap animates translation and
 * scale together between optional before and after callbacks.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.layout
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
fun ZoomableLayout(
    state: ZoomableState,
    modifier: Modifier = Modifier,
    zoomEnabled: Boolean = true,
    doubleTapScale: (() -> Float)? = null, // can be null to turn off double tapping
    doubleTapTransition: (() -> Offset)? = null,
    onBeforeDoubleTapScale: (() -> Unit)? = null,
    onFinishDoubleTapScale: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()

    BoxWithConstraints(modifier) {
        var childWidth by remember { mutableIntStateOf(0) }
        var childHeight by remember { mutableIntStateOf(0) }

        // Each bound is half of how far the scaled child overflows the container, clamped at zero.
        // Example: child width 1000, scale 1.5 and max width 1200 give (1500 - 1200) / 2 = 150. At
        // scale 1 the overflow is negative, so the bound is 0.
        LaunchedEffect(childHeight, childWidth, state.scale) {
            val translateX =
                ((childWidth * state.scale - constraints.maxWidth).coerceAtLeast(0f)) / 2f
            val translateY =
                ((childHeight * state.scale - constraints.maxHeight).coerceAtLeast(0f)) / 2f
            state.updateBounds(translateX, translateY)
        }

        // The detector is added only when zoom is enabled and doubleTapScale is non-null;
        // otherwise an empty Modifier is chained in.
        val doubleTapZoomDetector = doubleTapScale
            .takeIf { zoomEnabled }
            ?.let { scale ->
                Modifier.pointerInput("doubleTap") {
                    detectTapGestures(
                        onDoubleTap = {
                            coroutineScope.launch {
                                onBeforeDoubleTapScale?.invoke()

                                // Both animations run concurrently, and awaitAll holds back
                                // onFinishDoubleTapScale until both have ended. With no
                                // doubleTapTransition, the first async finishes at once.
                                awaitAll(
                                    async {
                                        doubleTapTransition?.let {
                                            state.animateTranslationTo(
                                                it(),
                                            )
                                        }
                                    },
                                    async { state.animateScaleTo(scale()) },
                                )

                                onFinishDoubleTapScale?.invoke()
                            }
                        },
                    )
                }
            }
            ?: Modifier

        val zoomableModifier =
            Modifier
                .pointerInput("dragAndZoom") {
                    detectTransformations(
                        onTransform = { changes: List<PointerInputChange>, zoom: Float, pan: Offset ->
                            if (zoomEnabled) {
                                // The state calls run in a coroutine launched from the gesture
                                // callback, so they happen after the callback returns.
                                coroutineScope.launch {
                                    state.drag(pan)
                                    state.onZoomChange(zoom)
                                    // Only the first pointer's uptime and position are recorded,
                                    // even during a multi-finger pinch.
                                    changes.firstOrNull()
                                        ?.let { state.addPosition(it.uptimeMillis, it.position) }
                                }
                            }
                        },
                        onDragCancel = {
                            if (zoomEnabled) {
                                coroutineScope.launch {
                                    state.dragEnd()
                                }
                            }
                        },
                    )
                }
                .then(doubleTapZoomDetector)
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // Writing these during layout changes the keys of the LaunchedEffect above,
                    // which then recomputes the bounds.
                    childHeight = placeable.height
                    childWidth = placeable.width
                    // centers the child inside the available space
                    layout(constraints.maxWidth, constraints.maxHeight) {
                        // Example: max width 1080 and child width 800 place the child at x = 140.
                        placeable.placeRelative(
                            (constraints.maxWidth - placeable.width) / 2,
                            (constraints.maxHeight - placeable.height) / 2,
                        )
                    }
                }
                .graphicsLayer {
                    // These transforms do not change the child's layout size, so the centering
                    // above is kept; scaling pivots on the layer's default center origin.
                    scaleX = state.scale
                    scaleY = state.scale
                    translationX = state.translateX
                    translationY = state.translateY
                }

        Box(
            modifier = zoomableModifier,
            content = content,
        )
    }
}

private suspend fun PointerInputScope.detectTransformations(
    onTransform: (List<PointerInputChange>, Float, Offset) -> Unit,
    onDragStart: (Offset) -> Unit = { },
    onDragCancel: () -> Unit = { },
) {
    // Restarts detection for each new gesture after every pointer has lifted.
    awaitEachGesture {
        detectZoom(onTransform, onDragStart, onDragCancel)
    }
}

private suspend fun AwaitPointerEventScope.detectZoom(
    onTransform: (List<PointerInputChange>, Float, Offset) -> Unit,
    onDragStart: (Offset) -> Unit = { },
    onDragCancel: () -> Unit = { },
) {
    // zoom and pan accumulate only until the slop is passed; after that, the deltas for each event
    // are reported instead.
    var zoom = 1f
    var pan = Offset.Zero
    val touchSlop = viewConfiguration.touchSlop
    var pastTouchSlop = false
    // Passing requireUnconsumed = false lets a gesture start even if another detector already
    // consumed the down event.
    awaitFirstDown(requireUnconsumed = false)
    do {
        val event = awaitPointerEvent()
        val canceled = event.changes.any { it.isConsumed }
        if (canceled) {
            onDragCancel.invoke()
            return
        }
        val panChange = event.calculatePan()
        val zoomChange = event.calculateZoom()

        if (!pastTouchSlop) {
            zoom *= zoomChange
            pan += panChange

            val centroidSize = event.calculateCentroidSize(useCurrent = false)
            // The zoom is turned into pixels by scaling the centroid spread. Example: an
            // accumulated zoom of 1.1 with a centroid size of 200 gives 20 px, which is compared
            // against the slop.
            val zoomMotion = abs(1 - zoom) * centroidSize
            val panMotion = pan.getDistance()

            if (zoomMotion > touchSlop || panMotion > touchSlop) {
                pastTouchSlop = true
                onDragStart.invoke(pan)
            }
        }

        if (pastTouchSlop) {
            // Events that neither zoom nor pan are not reported.
            if (zoomChange != 1f || panChange != Offset.Zero) {
                onTransform(event.changes, zoomChange, panChange)
            }
            // Consuming moved pointers marks them as consumed for other pointer handlers.
            event.changes.forEach {
                if (it.positionChanged()) {
                    it.consume()
                }
            }
        }
    } while (event.changes.any { it.pressed })
    if (pastTouchSlop) {
        onDragCancel.invoke()
    }
}
