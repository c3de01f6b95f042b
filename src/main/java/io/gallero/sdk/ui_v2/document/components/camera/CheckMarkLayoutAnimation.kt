/*
 * Shows a fading colour overlay with an animated check mark over the camera preview each time a
 * preview bitmap is emitted. Init records the view bounds and starts collecting the preview flow.
 * Each non-null preview runs an animator that raises a shared alpha state, waits, then lowers it
 * and calls onPreviewEnded. PreviewOverlay reads that alpha on every recomposition, so the
 * animators drive the overlay's visibility without further coordination.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.ValueAnimator
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.animation.addListener
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import io.gallero.sdk.ui_v2.document.screen.camera.PreviewBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CheckMarkLayoutAnimation(
    val coroutineScope: CoroutineScope,
    val config: PageSnapCheckMarkAnimation,
    val preview: SharedFlow<PreviewBitmap?>,
    val onPreviewEnded: () -> Unit
) : PolygonOverlayExtension, CaptureFeedbackLayout {
    /**
     * Compose state written from animator update callbacks, so each change recomposes
     * PreviewOverlay; 0 means hidden, 1 fully shown.
     */
    private var alpha: MutableState<Float> = mutableStateOf(0f)

    /**
     * Unit-sized placeholder until Init replaces it with the measured parent bounds.
     */
    private var parentViewRect = Rect(0f, 0f, 1f, 1f)

    private var childViewRect = Rect(0f, 0f, 1f, 1f)

    @Composable
    override fun Init() {
        val view = LocalView.current
        val density = LocalDensity.current

        // Assumes the composing view sits two levels deep inside Views; the cast throws otherwise.
        val (parent, child) = updateViewsRect(
            parentView = view.parent.parent as View,
            childView = view.parent as View
        )
        parentViewRect = parent
        childViewRect = child

        // Fade the overlay in for every captured preview, hold it, then fade it out again
        LaunchedEffect(key1 = "CheckMark") {
            preview.onEach { bitmap ->
                bitmap?.run {
                    alphaAnimator(0f, 1f).apply {
                        addListener(onEnd = {
                            coroutineScope.launch {
                                delay(delayAnimationDuration)
                                alphaAnimator(1f, 0f).apply {
                                    addListener(onEnd = { onPreviewEnded() })
                                }.start()
                            }
                        })
                    }.start()
                }
            }.launchIn(this)
        }
    }

    @Composable
    override fun PreviewOverlay() {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            val density = LocalDensity.current
            val overlayColor = config.overlayColor.colorOrPalette()

            Box(
                modifier = Modifier
                    .size(
                        width = with(density) { parentViewRect.width.toDp() },
                        height = with(density) { parentViewRect.height.toDp() }
                    )
                    .background(overlayColor.copy(alpha = alpha.value * overlayColor.alpha)),
                contentAlignment = Alignment.Center
            ) {
                // The check mark leaves composition once alpha returns to 0, so its animation
                // restarts on the next preview.
                if (alpha.value > 0f) {
                    AnimatedCheckMark(
                        modifier = Modifier.size(100.dp),
                        color = config.checkMarkColor.colorOrPalette(),
                        backgroundColor = config.checkMarkBackgroundColor.colorOrPalette()
                    )
                }
            }
        }
    }

    /**
     * Fade-in and fade-out both use upAnimationDuration, and every animator writes the same alpha
     * state.
     */
    fun alphaAnimator(vararg values: Float): ValueAnimator = ValueAnimator.ofFloat(*values).apply {
        duration = upAnimationDuration
        addUpdateListener { alpha.value = (it.animatedValue as Float) }
    }
}
