/*
 * Dims the camera preview outside a finder rectangle and strokes the finder's border. The finder
 * takes the largest size of the first required aspect ratio (or the fixed size) that fits inside
 * the view less its safe area and finder insets; the top, finder and bottom placeholders are laid
 * out above, inside and below it.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import io.gallero.sdk.AspectRatio
import kotlin.math.max
import kotlin.math.min

/**
 * Placeholder views set through the setters become children of this frame; their heights and
 * offsets follow the overlay paddings that updateFinder recomputes.
 */
open class FinderOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Only the first ratio in the list is used; setting the list, even to null, recomputes the
     * finder at once.
     */
    var requiredAspectRatios: List<AspectRatio>? = null
        @JvmName("assignRequiredAspectRatios")
        set(value) {
            field = value
            updateFinder()
        }

    /**
     * Zero means not fixed; a positive width, height or both take precedence over the ratio in
     * updateFinder.
     */
    var fixedFinderWidthInPx = 0
        protected set
    var fixedFinderHeightInPx = 0
        protected set

    /**
     * Both inset sets are subtracted from the view size before the finder is sized and added to
     * its left and top offset.
     */
    var finderInsets: Insets = Insets.NONE
        @JvmName("assignFinderInsets") private set
    var safeAreaInsets: Insets = Insets.NONE
        @JvmName("assignSafeAreaInsets") private set

    /**
     * Distances from each view edge to the finder, written by updateFinder; they stay zero until
     * the view is measured, and the next updateFinder overwrites any value set from outside.
     */
    var overlayLeftPadding = 0
    var overlayTopPadding = 0
    var overlayRightPadding = 0
    var overlayBottomPadding = 0

    /**
     * Half-transparent black: alpha 0x80 is 128 of 255.
     */
    private var overlayColor = Color.argb(0x80, 0, 0, 0)
    private var strokeColor = Color.WHITE
    /**
     * The density is truncated before doubling, so at density 2.75 the default border is 2 * 2 = 4
     * px.
     */
    private var strokeWidth = 2 * resources.displayMetrics.density.toInt()
    private var cornerRadius = 0
    private var zoomLevel = 1f

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    protected val finderRect = RectF()

    private var topPlaceholder: View? = null
    private var finderPlaceholder: View? = null
    private var bottomPlaceholder: View? = null

    init {
        setWillNotDraw(false)
        initPaintAndRect()
    }

    fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) {
        requiredAspectRatios = aspectRatios
    }

    protected fun setRequiredAspectRatiosInternal(aspectRatios: List<AspectRatio>) {
        requiredAspectRatios = aspectRatios
    }

    fun setFixedFinderWidth(widthPx: Int) {
        fixedFinderWidthInPx = widthPx
        updateFinder()
    }

    fun setFixedFinderHeight(heightPx: Int) {
        fixedFinderHeightInPx = heightPx
        updateFinder()
    }

    fun setZoomLevel(zoom: Float) {
        zoomLevel = zoom
        updateFinder()
    }

    /**
     * Colours and width reach the paints only through initPaintAndRect, so the three paint setters
     * call it before invalidating.
     */
    fun setOverlayColor(color: Int) {
        overlayColor = color
        initPaintAndRect()
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        initPaintAndRect()
        invalidate()
    }

    fun setStrokeWidth(widthPx: Int) {
        strokeWidth = widthPx
        initPaintAndRect()
        invalidate()
    }

    /**
     * dispatchDraw reads cornerRadius directly, so a redraw is enough and the paints need no
     * update.
     */
    fun setCornerRadius(radiusPx: Int) {
        cornerRadius = radiusPx
        invalidate()
    }

    fun setFinderInsets(insets: Insets) {
        finderInsets = insets
        updateFinder()
    }

    /**
     * Each default is the current inset, so one side can change alone, e.g. setFinderInset(top =
     * 100) keeps left, right and bottom.
     */
    fun setFinderInset(
        left: Int = finderInsets.left,
        top: Int = finderInsets.top,
        right: Int = finderInsets.right,
        bottom: Int = finderInsets.bottom
    ) = setFinderInsets(Insets.of(left, top, right, bottom))

    fun setSafeAreaInsets(insets: Insets) {
        safeAreaInsets = insets
        updateFinder()
    }

    fun setTopPlaceholder(view: View) {
        topPlaceholder = replacePlaceholder(topPlaceholder, view)
    }

    fun setFinderPlaceholder(view: View) {
        finderPlaceholder = replacePlaceholder(finderPlaceholder, view)
    }

    fun setBottomPlaceholder(view: View) {
        bottomPlaceholder = replacePlaceholder(bottomPlaceholder, view)
    }

    /**
     * The new view always spans the full width; resizeContentViews then sets its height and
     * vertical offset from the current paddings.
     */
    private fun replacePlaceholder(old: View?, new: View): View {
        old?.let { removeView(it) }
        addView(new, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        resizeContentViews()
        return new
    }

    /** The size of the area the finder may use: the whole view. */
    private var previewFrameSize: Pair<Int, Int>? = null

    /** The size of the camera preview frame the finder lays out in, where no camera reports one. */
    fun setCameraParameters(width: Int, height: Int, previewMode: io.gallero.sdk.camera.CameraPreviewMode) {
        previewFrameSize = width to height
        updateFinder()
    }

    /**
     * Falls back to the measured size when setCameraParameters has not been called.
     */
    protected fun calculatePreviewFrameSize(): Pair<Int, Int> = previewFrameSize ?: (measuredWidth to measuredHeight)

    /** Horizontal and vertical sums of safe area and finder insets. */
    protected fun calculateTotalPaddings(xPadding: Int, yPadding: Int): Pair<Int, Int> {
        // Each safe-area side counts only where it exceeds the padding, then finder insets add in
        // full; with safe left 0, right 30, padding 20 and no finder insets, horizontal is 20 + 30
        // - 40 = 10.
        val horizontal = max(safeAreaInsets.left, xPadding) + max(safeAreaInsets.right, xPadding) +
            finderInsets.left + finderInsets.right - 2 * xPadding
        val vertical = max(safeAreaInsets.top, yPadding) + max(safeAreaInsets.bottom, yPadding) +
            finderInsets.top + finderInsets.bottom - 2 * yPadding
        return horizontal to vertical
    }

    /** The largest width and height of the given ratio inside the available size. */
    protected fun calculateTargetSize(aspectRatio: Double, availableHeight: Int, availableWidth: Int): Pair<Int, Int> {
        // The width is capped by the available width or by what the full height allows; with 600 x
        // 1000 available and ratio 1.5 it is min(600, 1500) = 600, giving 600 x 400 after
        // truncation.
        val width = min(availableWidth.toDouble(), availableHeight * aspectRatio)
        return width.toInt() to (width / aspectRatio).toInt()
    }

    private fun updateFinder() {
        // Before the first layout there is nothing to fit, so settings given earlier are applied
        // by the call from onSizeChanged.
        if (measuredWidth == 0 || measuredHeight == 0) return
        val (horizontal, vertical) = calculateTotalPaddings(0, 0)
        // Insets larger than the view leave a zero available size rather than a negative one.
        val availableWidth = (measuredWidth - horizontal).coerceAtLeast(0)
        val availableHeight = (measuredHeight - vertical).coerceAtLeast(0)
        val ratio = requiredAspectRatios?.firstOrNull()?.let { it.width / it.height }
        // Fixed sizes win: both set gives exactly that size, one set fills the other axis with the
        // whole available space, and without either the ratio or else the whole available area is
        // used.
        var (width, height) = when {
            fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0 -> fixedFinderWidthInPx to fixedFinderHeightInPx
            fixedFinderHeightInPx > 0 -> availableWidth to fixedFinderHeightInPx
            fixedFinderWidthInPx > 0 -> fixedFinderWidthInPx to availableHeight
            ratio != null -> calculateTargetSize(ratio, availableHeight, availableWidth)
            else -> availableWidth to availableHeight
        }
        // Fixed sizes are clamped too, so a fixed 2000 px width in a 1000 px area becomes 1000.
        width = min(width, availableWidth)
        height = min(height, availableHeight)
        // The finder is centred in the available area and shifted by the left and top insets; e.g.
        // 1080 px wide with no insets and a 600 px finder gives left 240.
        val left = safeAreaInsets.left + finderInsets.left + (availableWidth - width) / 2
        val top = safeAreaInsets.top + finderInsets.top + (availableHeight - height) / 2
        overlayLeftPadding = left
        overlayTopPadding = top
        // The rest of each axis lies right of and below the finder; in the example above the right
        // padding is 1080 - 240 - 600 = 240.
        overlayRightPadding = measuredWidth - left - width
        overlayBottomPadding = measuredHeight - top - height
        initPaintAndRect()
        resizeContentViews()
        invalidate()
    }

    protected fun initPaintAndRect() {
        overlayPaint.color = overlayColor
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth.toFloat()
        // Right and bottom come from the laid-out size minus paddings, so the rect matches the
        // finder once width and height equal the measured size.
        finderRect.set(
            overlayLeftPadding.toFloat(),
            overlayTopPadding.toFloat(),
            (width - overlayRightPadding).toFloat(),
            (height - overlayBottomPadding).toFloat()
        )
    }

    protected fun resizeContentViews() {
        topPlaceholder?.let { it.translationY = 0f; it.layoutParams.height = overlayTopPadding }
        finderPlaceholder?.let {
            it.translationY = overlayTopPadding.toFloat()
            // Clamped at zero in case the top and bottom paddings add up to more than the view
            // height.
            it.layoutParams.height = (height - overlayTopPadding - overlayBottomPadding).coerceAtLeast(0)
        }
        bottomPlaceholder?.let {
            it.translationY = (height - overlayBottomPadding).toFloat()
            it.layoutParams.height = overlayBottomPadding
        }
        // Heights were changed on the existing LayoutParams objects, which takes effect only after
        // a new layout pass.
        listOfNotNull(topPlaceholder, finderPlaceholder, bottomPlaceholder).forEach { it.requestLayout() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateFinder()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val radius = cornerRadius.toFloat()
        val path = Path().apply {
            // The finder shape lies inside the full rectangle, so under EVEN_ODD it is left
            // unfilled and only the area outside the finder is dimmed.
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRoundRect(finderRect, radius, radius, Path.Direction.CW)
        }
        canvas.drawPath(path, overlayPaint)
        // The border is stroked along the finder edge, half its width inside and half outside.
        canvas.drawRoundRect(finderRect, radius, radius, strokePaint)
        // Children are drawn after the overlay, so the placeholders appear on top and are never
        // dimmed.
        super.dispatchDraw(canvas)
    }
}
