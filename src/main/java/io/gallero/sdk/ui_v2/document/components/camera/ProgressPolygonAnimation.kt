/*
 * Draws an auto-snapping progress outline along the detected document polygon and drives it with
 * two Android ValueAnimators. When the snapping controller says a snap is pending, the first
 * animator moves progress from 0 to 950 over the announced delay. When that animator ends, a
 * second one eases progress from 950 to 1000 over two seconds and blocks new detections meanwhile.
 * DrawTop reads the shared progress fields on each frame and turns them into a dash length along
 * the polygon. Controller cancel or finish callbacks, or a disabled progress flag, stop both
 * animators.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.Animator
import android.animation.ValueAnimator
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalView
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ProgressPolygonAnimation(
    private val controller: DocumentAutoSnappingController,
    private val getPolygonStyle: (defaultStyle: PolygonStyle) -> PolygonStyle = { it },
    private val autoSnapProgressEnabled: State<Boolean>
) : AutoSnapPolygonExtension, PolygonOverlayExtension {

    // Fraction of the polygon's length to stroke, taken from the animated value divided by 1000.
    // For example, 475 gives 0.475.
    internal var pathProgress = 0f // progress 0..1
    // Progress in thousandths, from 0 to 1000. At 0, DrawTop draws an empty path.
    internal var autoSnappingProgress = 0
    private var autoSnappingBackgroundAlpha = 0

    // Set while the finalize animation runs or when progress display is disabled. It is cleared
    // when finalizing ends or the animations are cancelled.
    private var ignoreNewDetections = false
    override fun ignoreNewDetections(): Boolean = ignoreNewDetections

    private val autoSnappingProgressPath: Path = Path()
    internal var polygonStyle: PolygonStyle = defaultPolyStyle

    // Until this runs, drawing uses defaultPolyStyle rather than the caller's override.
    override fun initAppearance() {
        polygonStyle = getPolygonStyle(defaultPolyStyle)
    }

    override fun DrawScope.DrawTop(path: Path, width: Int, height: Int) {
        if (!polygonStyle.drawPolygon) return

        // draw the progress path
        autoSnappingProgressPath.reset()
        with(PathMeasure()) {
            setPath(path, false)
            val pathLength = length

            // The polygon is copied only while progress is positive, so at zero nothing is
            // stroked.
            if (autoSnappingProgress > 0) {
                autoSnappingProgressPath.addPath(path)
                autoSnappingProgressPath.relativeLineTo(0f, 0f)
            }
            with(polygonStyle) {
                // The dash pattern is one "on" run of pathProgress × length, then a gap of the
                // full length, so only the leading fraction of the outline shows. For example,
                // length 800 and progress 0.5 stroke the first 400 px, with the start shifted by
                // the cornerRadius phase.
                drawPath(
                    autoSnappingProgressPath,
                    strokeColor,
                    style = Stroke(
                        strokeWidth,
                        pathEffect = PathEffect.chainPathEffect(
                            PathEffect.dashPathEffect(
                                floatArrayOf(pathProgress * pathLength, pathLength),
                                cornerRadius
                            ),
                            PathEffect.cornerPathEffect(cornerRadius)
                        )
                    )
                )
            }
        }
    }

    @Composable
    override fun Init() {
        val view = LocalView.current

        // This animator is built on every composition of Init and is not remembered.
        val finalizeAnimator: ValueAnimator = ValueAnimator.ofInt(950, 1000).apply {
            interpolator = DecelerateInterpolator()
            duration = 2000
            addUpdateListener(ProgressPolygonUpdateListener(this@ProgressPolygonAnimation, 1))
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) { }
                override fun onAnimationEnd(p0: Animator) {
                    // Progress passes 950 only if the update listener ran while enabled. Otherwise
                    // progress and the ignore flag stay as they are.
                    if (autoSnappingProgress > 950) {
                        ignoreNewDetections = false
                        autoSnappingProgress = 0
                    }
                }
                override fun onAnimationCancel(p0: Animator) { }
                override fun onAnimationRepeat(p0: Animator) { }
            })
        }

        val autosnappingAnimator: ValueAnimator = remember {
            // With a single value, the animator runs from 0 up to 950.
            ValueAnimator.ofInt(950).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(ProgressPolygonUpdateListener(this@ProgressPolygonAnimation, 0))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        // Hands over to the finalize phase only once, and only while the progress
                        // display is enabled.
                        if (!finalizeAnimator.isRunning && autoSnapProgressEnabled.value) {
                            ignoreNewDetections = true
                            finalizeAnimator.start()
                        }
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                    }
                })
            }
        }

        val coroutineScope = rememberCoroutineScope()
        // The constant key registers the controller listener once each time Init enters
        // composition.
        LaunchedEffect(key1 = "setCallback") {
            controller.setStateListener(object : IAutoSnappingController.AutoSnappingStateListener {
                override fun onAutoSnappingCanceled() {
                    // Controller callbacks are relayed through the composition's coroutine scope,
                    // so the animators are touched there rather than on the caller's thread.
                    coroutineScope.launch {
                        cancelPolygonAnimations(autosnappingAnimator, finalizeAnimator)
                    }
                }

                override fun onAutoSnappingFinished() {
                    coroutineScope.launch {
                        Log.d("AutoSnapping", "onAutoSnappingFinished")
                        cancelPolygonAnimations(autosnappingAnimator, finalizeAnimator)
                    }
                }

                override fun onAutoSnappingIn(millis: Long) {
                    coroutineScope.launch {
                        // The duration is taken from the announced delay, so the outline reaches
                        // 95% just as the snap is due. Running or disabled animations block a
                        // restart.
                        if (!autosnappingAnimator.isRunning && !finalizeAnimator.isRunning && autoSnapProgressEnabled.value) {
                            autosnappingAnimator.duration = millis
                            autosnappingAnimator.start()
                        }
                    }
                }

            })
        }

        // Keyed on the State object, so this runs on entering composition or when a different
        // State is passed, and then follows the flag's value as it changes.
        LaunchedEffect(autoSnapProgressEnabled) {
            snapshotFlow { autoSnapProgressEnabled.value }.collectLatest { enabled ->
                if (!enabled) {
                    autosnappingAnimator.cancel()
                    finalizeAnimator.cancel()
                    ignoreNewDetections = true
                } else if (!finalizeAnimator.isRunning) {
                    ignoreNewDetections = false
                }
            }
        }
    }

    // Clears the ignore flag, stops both phases and sets progress to 0, so the next DrawTop
    // strokes nothing.
    private fun cancelPolygonAnimations(
        autosnappingAnimator: ValueAnimator,
        finalizeAnimator: ValueAnimator
    ) {
        autosnappingAnimator.cancel()
        finalizeAnimator.cancel()
        ignoreNewDetections = false
        autoSnappingProgress = 0
    }

    // The two animators' frame updates (ProgressPolygonUpdateListener modes 0 and 1).
    companion object {
        @JvmStatic
        fun onAutoSnappingProgressUpdate(animation: ProgressPolygonAnimation, animator: ValueAnimator) = with(animation) {
            if (autoSnapProgressEnabled.value) {
                autoSnappingProgress = animator.animatedValue as Int
                pathProgress = autoSnappingProgress / 1000f
            }
        }

        @JvmStatic
        fun onAutoSnappingFinalizeUpdate(animation: ProgressPolygonAnimation, animator: ValueAnimator) = with(animation) {
            if (autoSnapProgressEnabled.value) {
                val value = animator.animatedValue as Int
                autoSnappingProgress = value
                pathProgress = value / 1000f
                // Integer division keeps this at 0 for values 950 to 999 and gives 1 only at
                // 1000.
                autoSnappingBackgroundAlpha = (value - 950) / 50
            }
        }
    }
}
