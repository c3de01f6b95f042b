/*
 * Animates a captured document image out of its detected polygon on the camera preview. The image
 * first grows into a centred, padded rectangle over a darkening backdrop, then holds there, and
 * finally shrinks into a small preview rectangle while fading, after which onPreviewEnded is
 * called. updatePolygon records the latest corners, and Init measures the host views and
 * subscribes to the preview flow. Android ValueAnimators write into currentPoints, backgroundAlpha
 * and the paint alpha, which PreviewOverlay reads to draw the backdrop and the bitmap mesh. Init
 * has to run before a preview arrives, so that the rects, the offset and the padding hold real
 * values.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.foundation.Canvas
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentAnimationMetadata
import io.gallero.sdk.ui_v2.document.screen.camera.PreviewBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DocumentPreviewAnimation(
    val overlayColor: Color,
    val contourDetector: ContourDetector,
    val preview: SharedFlow<PreviewBitmap?>,
    val coroutineScope: CoroutineScope,
    val onPreviewEnded: () -> Unit
) : PolygonOverlayExtension, CaptureFeedbackLayout {

    /**
     * Margin in pixels kept around the enlarged image on every side; it stays zero until Init
     * converts 24dp for the current density.
     */
    private var imagePadding = 0f

    /**
     * Held in Compose state so a new preview bitmap recomposes PreviewOverlay; while it is null
     * the mesh canvas is not drawn at all.
     */
    private var croppedImage: MutableState<Bitmap?> = mutableStateOf(null)
    val bitmapMeshPaint = Paint().apply { isAntiAlias = true }.asFrameworkPaint()

    /**
     * Four corners as x,y pairs, clockwise from top-left, in overlay coordinates; the animators
     * overwrite it in place and getMesh reads it at draw time.
     */
    private var currentPoints: FloatArray = getDefaultArray()
    /**
     * Corner array passed to updatePolygon, still without coordinatesOffset applied.
     */
    private var lastKnownPolygon: FloatArray = getDefaultArray()

    private var startPoints = getDefaultArray()
    private var targetPoints = getDefaultArray()

    /**
     * Fraction from 0 to 1 that scales overlayColor's own alpha for the backdrop.
     */
    private var backgroundAlpha = mutableStateOf(0f)

    /**
     * One-by-one placeholders until Init replaces them with measured rects.
     */
    private var parentViewRect = Rect(0f, 0f, 1f, 1f)
    private var childViewRect = Rect(0f, 0f, 1f, 1f)

    /**
     * Destination of the final shrink, shifted vertically into the same coordinates as
     * parentViewRect.
     */
    private var smallPreviewSize = Rect(0f, 0f, 1f, 1f)

    private var coordinatesOffset = Offset.Zero

    @Composable
    private fun UpdateJinnyTargetRect() {
        // When the metadata holds no previewRect, the previous value is kept. Only the vertical
        // edges are shifted: a top of 900 with a parent top of 100 becomes 800.
        LocalDocumentAnimationMetadata.current["previewRect"]?.let { rect ->
            smallPreviewSize = (rect as Rect).copy(
                top = rect.top - parentViewRect.top,
                bottom = rect.bottom - parentViewRect.top
            )
        }
    }

    @Composable
    override fun Init() {
        val view = LocalView.current
        val density = LocalDensity.current

        // The constant key starts the collection once for this composition, and null emissions are
        // skipped.
        LaunchedEffect("Frame Processing") {
            preview
                .onEach { it?.let { onPreviewReady(it) } }
                .launchIn(this)
        }

        val parentView = view.parent as View
        val parentParentView = view.parent.parent as View

        // The three values returned here replace the placeholder rects and offset used by the
        // animation geometry.
        val (parentViewRect, childViewRect, coordinatesOffset) = updateViewsRect(parentParentView, parentView)
        this.parentViewRect = parentViewRect
        this.childViewRect = childViewRect
        this.coordinatesOffset = coordinatesOffset

        imagePadding = density.run { 24.dp.toPx() }

        UpdateJinnyTargetRect()
    }

    @Composable
    override fun PreviewOverlay() {
        val density = LocalDensity.current
        Box(Modifier.fillMaxSize()) {
            // Backdrop sized to the parent rect; with an overlay alpha of 0.8 and a
            // backgroundAlpha of 0.5 it draws at 0.4.
            Box(
                modifier = Modifier
                    .size(
                        width = density.run { parentViewRect.width.toDp() },
                        height = density.run { parentViewRect.height.toDp() }
                    )
                    .background(color = overlayColor.copy(alpha = backgroundAlpha.value * overlayColor.alpha)),
                contentAlignment = Alignment.Center
            ) {
            }
            croppedImage.value?.let { bitmap ->
                Canvas(
                    Modifier
                        .fillMaxSize()
                ) {
                    val meshArray = getMesh()
                    drawIntoCanvas {
                        it.withSave {
                            // A 1x1 mesh needs (1+1)*(1+1) = 4 vertices, which is 8 floats, so the
                            // whole bitmap is stretched with its corners pinned to those vertices.
                            it.nativeCanvas.drawBitmapMesh(bitmap, 1, 1, meshArray, 0, null, 0, bitmapMeshPaint)
                        }
                    }
                }
            }
        }
    }

    override fun updatePolygon(points: FloatArray) {
        lastKnownPolygon = points.copyOf()
    }

    private fun getDefaultArray(): FloatArray {
        return floatArrayOf(
            0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f
        )
    }

    /**
     * drawBitmapMesh expects vertices row by row (top-left, top-right, bottom-left, bottom-right),
     * while currentPoints runs clockwise, so the last two corners are swapped.
     */
    private fun getMesh(): FloatArray = floatArrayOf(
        // first point
        currentPoints[0], currentPoints[1],
        // second point
        currentPoints[2], currentPoints[3],
        // fourth point
        currentPoints[6], currentPoints[7],
        // third point
        currentPoints[4], currentPoints[5]
    )

    /**
     * Every non-null bitmap starts a fresh animation on coroutineScope.
     */
    private fun onPreviewReady(preview: PreviewBitmap?) {
        croppedImage.value = preview?.bitmap
        croppedImage.value?.also {
            coroutineScope.launch { runPreviewAnimation(it) }
        }
    }

    private suspend fun runPreviewAnimation(bitmap: Bitmap) {
        val parentViewWidth = parentViewRect.width
        val parentViewMaxHeight = parentViewRect.height
        val widthPadding = imagePadding * 2
        val heightPadding = imagePadding * 2

        val (bitmapFittedWidth, bitmapFittedHeight) = fitImage(
            bitmap.width.toFloat(),
            bitmap.height.toFloat(),
            parentViewWidth - widthPadding,
            parentViewMaxHeight - heightPadding
        )

        // Gives up without animating if the layout is not measured yet or the padding leaves no
        // room.
        if (bitmapFittedWidth <= 0 || bitmapFittedHeight <= 0 || parentViewWidth <= 0 || parentViewMaxHeight <= 0) return

        // Centres the fitted image: a parent 1080 wide holding a fitted width of 1032 gives x =
        // 24.
        val x = (parentViewWidth - bitmapFittedWidth) / 2
        val y = (parentViewMaxHeight - bitmapFittedHeight) / 2

        val targetRect = Rect(x, y, parentViewWidth - x, parentViewMaxHeight - y)

        animateTo(targetRect)
    }

    private suspend fun animateTo(targetRect: Rect) {
        setTargetFrom(targetRect)
        // The animation starts from the detected polygon, moved into overlay coordinates.
        startPoints = lastKnownPolygon.copyOf().applyOffset(coordinatesOffset)

        bitmapMeshPaint.alpha = 255

        // First phase: polygon to centred rectangle while the backdrop goes 0, .5, 1.
        animateToTargetPoly(
            documentUpAnimationDuration,
            animateBackground(0f, .5f, 1f)
        ).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) = Unit
                override fun onAnimationRepeat(animator: Animator) = Unit
                override fun onAnimationCancel(animator: Animator) = Unit
                override fun onAnimationEnd(animator: Animator) {
                    // The delays need a coroutine because this callback cannot suspend; the first
                    // delay holds the enlarged image on screen.
                    coroutineScope.launch {
                        delay(documentPreviewAnimationDuration)

                        // The next phase starts exactly where the first one ended.
                        startPoints = targetPoints.copyOf()
                        setTargetFrom(smallPreviewSize)

                        delay(documentPreviewAnimationDuration)

                        // Final phase: shrink into smallPreviewSize while the backdrop clears. The
                        // image stays opaque for the first half and then fades to 0.
                        animateToTargetPoly(
                            documentJinnyAnimationDuration,
                            animateBackground(1f, .5f, 0f),
                            animateImageAlpha(1f, 1f, 0f)
                        ).apply {
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animator: Animator) = Unit
                                override fun onAnimationRepeat(animator: Animator) = Unit
                                override fun onAnimationCancel(animator: Animator) = Unit
                                override fun onAnimationEnd(animator: Animator) {
                                    onPreviewEnded()
                                }
                            })
                        }.also { it.start() }
                    }
                }
            })
        }.also { it.start() }
    }

    private fun animateToTargetPoly(duration: Long, vararg otherAnimators: ValueAnimator): AnimatorSet {
        return AnimatorSet().apply {
            // One animator per coordinate, eight in all, each writing only its own index. The
            // target is captured when the animator is created.
            val animationSequence = startPoints.asSequence().mapIndexed { index, value ->
                ValueAnimator.ofFloat(value, targetPoints[index]).apply {
                    addUpdateListener {
                        currentPoints[index] = it.animatedValue as Float
                    }
                }
            }.toList()

            // The set's duration and interpolator apply to every child, so the backdrop and alpha
            // animators stay in step with the corners.
            playTogether(animationSequence + otherAnimators)
            interpolator = AccelerateDecelerateInterpolator()
            this.duration = duration
        }
    }

    /**
     * Even indices are x and odd indices are y, matching the x,y pair layout.
     */
    private fun FloatArray.applyOffset(offset: Offset) = mapIndexed { index, value ->
        value + if (index % 2 == 0) offset.x else offset.y
    }.toFloatArray()

    private suspend fun fitImage(
        imageWidth: Float,
        imageHeight: Float,
        maxWidth: Float,
        maxHeight: Float
    ): Pair<Float, Float> {
        // Example: a 1000x2000 image has a ratio of 0.5, and a 1032x1800 box has a ratio of about
        // 0.573. That takes the else branch, giving a height of 1800 and a width of 900.
        val aspectRatio: Float = imageWidth / imageHeight
        val containerAspectRatio = maxWidth / maxHeight

        val width: Float
        val height: Float
        if (aspectRatio > containerAspectRatio) {
            // The image is wider than the container
            width = maxWidth
            height = width / aspectRatio
        } else {
            // The image is taller than the container
            height = maxHeight
            width = height * aspectRatio
        }

        return Pair(width, height)
    }

    /**
     * backgroundAlpha is read in PreviewOverlay, so each update recomposes the backdrop.
     */
    private fun animateBackground(vararg values: Float) = ValueAnimator.ofFloat(*values).apply {
        addUpdateListener(DocumentPreviewUpdateListener(this@DocumentPreviewAnimation, 1))
    }

    /**
     * Maps a fraction from 0 to 1 onto the paint's 0 to 255 alpha range.
     */
    private fun animateImageAlpha(vararg values: Float) = ValueAnimator.ofFloat(*values).apply {
        addUpdateListener(DocumentPreviewUpdateListener(this@DocumentPreviewAnimation, 0))
    }

    /**
     * Writes the rect's corners clockwise from top-left, the same layout as currentPoints and
     * startPoints.
     */
    private fun setTargetFrom(targetRect: Rect) {
        targetPoints[0] = targetRect.left
        targetPoints[1] = targetRect.top
        targetPoints[2] = targetRect.right
        targetPoints[3] = targetRect.top
        targetPoints[4] = targetRect.right
        targetPoints[5] = targetRect.bottom
        targetPoints[6] = targetRect.left
        targetPoints[7] = targetRect.bottom
    }

    // The two fades' frame updates (DocumentPreviewUpdateListener modes 0 and 1).
    companion object {
        @JvmStatic
        fun updateImageAlpha(animation: DocumentPreviewAnimation, animator: ValueAnimator) {
            animation.bitmapMeshPaint.alpha = ((animator.animatedValue as Float) * 255).toInt()
        }

        @JvmStatic
        fun updateBackgroundAlpha(animation: DocumentPreviewAnimation, animator: ValueAnimator) {
            animation.backgroundAlpha.value = animator.animatedValue as Float
        }
    }
}
