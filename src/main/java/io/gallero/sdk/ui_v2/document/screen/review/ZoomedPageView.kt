/*
 * Shows one page full screen over a tinted overlay, moving it from where its thumbnail sits to the
 * centre on open and back on close. ReviewZoomedPageView drives a single boolean transition from
 * appearedState: the transition fades the overlay and shifts the image offset, while a
 * ZoomableState handles scaling and panning inside ZoomablePageImage. The close button in
 * ZoomCancelButtonLayout resets zoom and then calls the lambda passed to it. That lambda resets
 * zoom again, waits for the transition to settle and only then calls the caller's onClose. Both
 * views launch into the passed scope.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.unit.dp
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.common.components.LocalGalleroZoomElementScope
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.components.StatusBarSpacer
import io.gallero.sdk.ui_v2.document.components.ZoomablePageImage
import io.gallero.sdk.ui_v2.document.configuration.ZoomOverlay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * appearedState starts false so that the first composition draws the closed look. The
 * LaunchedEffect then flips it, and that change runs the opening animation.
 */
@Composable
fun ReviewZoomedPageView(
    modifier: Modifier = Modifier,
    config: ZoomOverlay,
    page: Page,
    maxScale: Float = 4f,
    minScale: Float = 1f,
    appearScale: Float = 1F,
    doubleTapScale: Float = 2F,
    appearedState: MutableState<Boolean> = remember { mutableStateOf(false) },
    scope: CoroutineScope = rememberCoroutineScope(),
    onClose: () -> Unit
) {

    // Every animated value below follows this one transition, so the fade and the move always
    // share the same 350 ms timing.
    val transition = updateTransition(
        targetState = appearedState.value,
        label = "previewTransition"
    )
    val backgroundAlpha by transition.animateFloat(
        transitionSpec = {
            tween(
                durationMillis = 350,
                easing = FastOutSlowInEasing
            )
        },
        label = "backgroundAlpha"
    ) { state ->
        when (state) {
            true -> {
                // On open, the overlay reaches the configured colour's own alpha rather than 1, so
                // a partly transparent overlay colour stays partly transparent.
                config.overlayColor.colorOrPalette().alpha
            }

            else -> {
                0f
            }
        }
    }


    // Only the alpha is animated. The hue stays the configured overlay colour, fading from fully
    // clear to its set opacity.
    BoxWithConstraints(
        modifier = modifier
            .background(
                config.overlayColor.colorOrPalette().copy(
                    alpha = backgroundAlpha
                )
            )
            .semantics {
                // Groups this overlay's children, so accessibility traversal visits the image and
                // the close button together.
                isTraversalGroup = true
            },
    ) {
        // Constraints are in pixels, which matches the stored thumbnail offset and size used
        // below.
        val maxWidth = constraints.maxWidth.toFloat()
        val maxHeight = constraints.maxHeight.toFloat()
        // Looks up the thumbnail's on-screen offset and size, registered under the page's uuid.
        val entry = LocalGalleroZoomElementScope.current.mapOf.entries.find {
            it.key == page.uuid
        }
        val (selectedImageOffset, size) = if (entry != null) {
            val (offset, size) = entry.value
            // Example: a 200x300 thumbnail at (100, 400) in a 1080x1920 box has its centre at
            // (200, 550). Its offset from the screen centre is (-340, -410), so the image starts
            // drawn over the thumbnail.
            val originalImageCenter = PointF(offset.x + size.width / 2, offset.y + size.height / 2)
            val imageOffsetFromScreenCenter =
                Offset(originalImageCenter.x - maxWidth / 2, originalImageCenter.y - maxHeight / 2)
            imageOffsetFromScreenCenter to size
        } else {
            // With no registered thumbnail, the image starts and ends centred, and
            // ZoomablePageImage gets no size.
            Offset(0f, 0f) to null
        }
        val zoomState = rememberZoomableState(minScale = minScale, maxScale = maxScale)


        val targetOffset by transition.animateOffset(
            transitionSpec = {
                tween(
                    durationMillis = 350,
                    easing = FastOutSlowInEasing
                )
            },
            label = "targetOffset"
        ) { state ->
            when (state) {
                // Opened means no shift. Closing animates back to the thumbnail's offset.
                true -> Offset.Zero
                else -> selectedImageOffset
            }

        }

        // Animate offset for smooth position transition
        val animatedOffset by animateOffsetAsState(
            targetValue = Offset(targetOffset.x, targetOffset.y),
            label = ""
        )


        // Keyed on Unit, so it runs once when the view enters composition and does not run on
        // recomposition.
        LaunchedEffect(Unit) {
            appearedState.value = true
            zoomState.animateScaleTo(appearScale)
        }

        ZoomablePageImage(
            Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Translating in the graphics layer moves the drawn image without re-measuring
                    // or re-laying out the page.
                    translationX = animatedOffset.x
                    translationY = animatedOffset.y
                },
            page,
            zoomState = zoomState,
            minScale = minScale,
            size = size,
            doubleTapScale = doubleTapScale
        )


        ZoomCancelButtonLayout(
            config,
            scope,
            appearedState,
            zoomState,
            minScale
        ) {
            // Scale and translation reset run in parallel, and the fade and move start at the same
            // moment.
            scope.launch {
                appearedState.value = false

                awaitAll(
                    async {
                        zoomState.animateScaleTo(minScale)
                    },
                    async {
                        // Animate back to target position
                        zoomState.animateTranslationTo(Offset.Zero)
                    }
                )


                // awaitAll covers only the zoom animations. Polling the transition makes sure the
                // fade and move have also finished before onClose removes the view.
                while (transition.isRunning || animatedOffset != targetOffset) {
                    delay(10)
                }

                onClose()
            }
        }
    }

}

@Composable
fun ZoomCancelButtonLayout(
    config: ZoomOverlay,
    scope: CoroutineScope,
    appearedState: MutableState<Boolean>,
    zoomState: ZoomableState,
    minScale: Float,
    onClose: () -> Unit
) {
    // Holds the running close coroutine, so repeated taps cannot start overlapping close
    // sequences.
    val job = remember { mutableStateOf<Job?>(null) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
    ) {
        StatusBarSpacer()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(end = 12.dp),
            contentAlignment = Alignment.CenterEnd  // Align to the end (right in LTR, left in RTL)
        ) {
            // Close button content
            GalleroButton(
                iconVector = Icons.Default.Close,
                config = config.closeButton,
                onClick = {
                    if (job.value != null) {
                        // A close is already in progress, so this tap is ignored.
                        return@GalleroButton
                    }

                    job.value = scope.launch {
                        // Starts the transition back to the closed look while the zoom resets
                        // below.
                        appearedState.value = false

                        listOf(
                            async {
                                // Animate back to target position
                                zoomState.animateTranslationTo(Offset.Zero)
                            },
                            async {
                                zoomState.animateScaleTo(minScale)
                            }
                        ).awaitAll()

                        // Called only after both zoom animations finish. In ReviewZoomedPageView
                        // this lambda launches its own coroutine and returns at once.
                        onClose()
                        // Clearing the job lets a later tap close again if this view stays shown.
                        job.value = null
                    }

                }
            )
        }
    }
}
