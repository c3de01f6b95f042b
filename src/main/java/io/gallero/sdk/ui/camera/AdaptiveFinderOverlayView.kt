/*
 * Adapts the camera finder to the documents the contour detector finds: each detection result is
 * turned into target overlay paddings that fit the best-matching required aspect ratio inside the
 * preview, and the paddings are then animated there. Frame results enter through
 * contourDetectorFrameHandler, go through the companion function to handleDetectionResult, and the
 * computed insets are posted to animatePaddingTo. One shared AnimatorSet holds the running
 * animation, and while it runs new results are dropped. A fixed finder size or an empty set of
 * required ratios turns adaptation off.
 */
package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import androidx.core.graphics.Insets
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.PolygonHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * Alternative for [FinderOverlayView] that adapts the size and shape of the finder
 * to the document detection results delivered to [contourDetectorFrameHandler].
 */
open class AdaptiveFinderOverlayView(context: Context, attr: AttributeSet?) : FinderOverlayView(context, attr) {
    /**
     * Animates the CHANGING transition, so children move smoothly when the layout changes as the
     * finder resizes.
     */
    init {
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    companion object {
        /** The contour detector's result handler, as document.DocumentFrameHandler (kind 3) calls it. */
        @JvmStatic
        fun a(view: AdaptiveFinderOverlayView, result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, *>): Boolean =
            onFrameHandlerResult(view, result)

        /**
         * Ignores failures, and for successes passes the frame data on, with missing required
         * ratios turned into an empty list. Always returns false.
         */
        private fun onFrameHandlerResult(
            view: AdaptiveFinderOverlayView,
            result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, *>
        ): Boolean {
            when (result) {
                is FrameHandlerResult.Success<ContourDetectorFrameHandler.DetectedFrame> -> view.handleDetectionResult(
                    result.value.requiredPageAspectRatios?.map { AspectRatio(it.width, it.height) } ?: emptyList(),
                    result.value.detectionStatus,
                    result.value.frameWidth,
                    result.value.frameHeight,
                    result.value.frameOrientation,
                    result.value.polygon
                )

                is FrameHandlerResult.Failure<*> -> Unit
            }
            return false
        }
    }

    /**
     * Register this with the contour detector frame handler so its results reach the view.
     */
    val contourDetectorFrameHandler: ContourDetectorFrameHandler.ResultHandler =
        ContourDetectorFrameHandler.ResultHandler { result -> onFrameHandlerResult(this, result) }

    /**
     * Replaced by a new set for each animation. handleDetectionResult checks isRunning to skip
     * frames while the finder is moving.
     */
    private var animatorSet = AnimatorSet()

    fun handleDetectionResult(
        requiredAspectRatios: List<AspectRatio>,
        detectionStatus: DocumentDetectionStatus,
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        // A fixed finder size in both dimensions turns off all adaptive resizing.
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0) return

        // An empty list keeps the ratios set earlier instead of clearing them.
        if (requiredAspectRatios.isNotEmpty()) setRequiredAspectRatiosInternal(requiredAspectRatios)

        val finderRatios = this.requiredAspectRatios

        if (finderRatios.isNullOrEmpty()) return
        // At most one resize runs at a time, and results that arrive during the 200 ms animation
        // are dropped.
        if (animatorSet.isRunning) {
            return
        }
        // Only statuses where a document was found and a polygon exists move the finder. For all
        // others the finder stays where it is.
        if (polygon.isNotEmpty() && (detectionStatus == DocumentDetectionStatus.OK ||
                    detectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ANGLES ||
                    detectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO ||
                    detectionStatus == DocumentDetectionStatus.OK_BUT_TOO_SMALL ||
                    detectionStatus == DocumentDetectionStatus.OK_BUT_OFF_CENTER)
        ) {
            // The preview frame is centered in the view, so the leftover space is split evenly
            // into yPadding and xPadding on each side.
            val (width, height) = calculatePreviewFrameSize()
            val yPadding = (measuredHeight - height) / 2
            val xPadding = (measuredWidth - width) / 2
            val (horizontalPaddings, verticalPaddings) = calculateTotalPaddings(xPadding, yPadding)
            val targetFinderWidth = width - horizontalPaddings
            val targetFinderHeight = height - verticalPaddings

            val target = targetFinderWidth.toDouble() / targetFinderHeight

            val actual = PolygonHelper.approximatePolygonAspectRatio(
                polygon, frameWidth, frameHeight, frameOrientation
            )

            // Required aspect ratio closest to the one of the detected polygon
            val closest = finderRatios.minByOrNull { abs(actual - it.width / it.height) }

            val mostSuitableAspectRatio = closest?.let { it.width / it.height }
                ?: target

            val (targetSizeWidth, targetSizeHeight) = calculateTargetSize(
                mostSuitableAspectRatio,
                targetFinderHeight,
                targetFinderWidth
            )

            // The unused space is split in half so the finder stays centered. For example, an area
            // 1000 wide with a target of 800 gives 100 on each side.
            val finderPaddingWidthHalf = (targetFinderWidth - targetSizeWidth) / 2

            val finderPaddingHeightHalf = (targetFinderHeight - targetSizeHeight) / 2

            // Each side's padding is the finder inset plus the centering half plus the larger of
            // the safe-area inset and the letterbox padding.
            val topPadding =
                finderInsets.top + finderPaddingHeightHalf + max(safeAreaInsets.top, yPadding)

            val bottomPadding =
                finderInsets.bottom + finderPaddingHeightHalf + max(
                    safeAreaInsets.bottom,
                    yPadding
                )

            val leftPadding =
                finderInsets.left + finderPaddingWidthHalf + max(safeAreaInsets.left, xPadding)

            val rightPadding =
                (finderInsets.right + finderPaddingWidthHalf + max(safeAreaInsets.right, xPadding))

            val calculatedInset: Insets = Insets.of(
                leftPadding,
                topPadding,
                rightPadding,
                bottomPadding
            )
            apply {
                // Queues the animation on the view's message queue instead of starting it inside
                // the frame callback.
                post {
                    animatePaddingTo(calculatedInset)
                }
            }
        }

    }

    private fun animatePaddingTo(insets: Insets) {
        // Starts an animation only when at least one side differs from its current padding.
        if (overlayRightPadding != insets.right || overlayLeftPadding != insets.left || overlayTopPadding != insets.top || overlayBottomPadding != insets.bottom
        ) {
            ValueAnimator.ofInt(overlayRightPadding, insets.right).apply {
                addUpdateListener {
                    this@AdaptiveFinderOverlayView.overlayRightPadding = it.animatedValue as Int
                }
            }.also {
                val leftAnimator = ValueAnimator.ofInt(overlayLeftPadding, insets.left)
                    .apply {
                        addUpdateListener {
                            this@AdaptiveFinderOverlayView.overlayLeftPadding =
                                it.animatedValue as Int
                        }
                    }
                val topAnimator = ValueAnimator.ofInt(overlayTopPadding, insets.top).apply {
                    addUpdateListener {
                        this@AdaptiveFinderOverlayView.overlayTopPadding = it.animatedValue as Int
                    }
                }
                // Only this listener recomputes the paint and rect, redraws and resizes content,
                // which relies on all four animators sharing the same start and duration.
                val bottomAnimator = ValueAnimator.ofInt(overlayBottomPadding, insets.bottom).apply {
                    addUpdateListener {
                        this@AdaptiveFinderOverlayView.overlayBottomPadding =
                            it.animatedValue as Int
                        initPaintAndRect()
                        invalidate()
                        resizeContentViews()

                    }
                }
                // end() moves any previous animation to its final values before the set is
                // replaced, so no older animator keeps writing paddings.
                animatorSet.end()
                animatorSet.cancel()
                animatorSet = AnimatorSet()
                animatorSet.playTogether(it, leftAnimator, topAnimator, bottomAnimator)
                animatorSet.duration = 200
                animatorSet.start()
            }

        }
    }
}
