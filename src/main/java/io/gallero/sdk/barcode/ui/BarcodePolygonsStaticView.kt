/*
 * Draws outlines around detected barcodes on top of a camera preview and can place a custom child
 * view on each one. frameHandler must see a frame before results are shown, because it records the
 * frame size, orientation and finder rect. barcodesResultHandler drops every result while the
 * width or height is still zero; otherwise it turns each barcode's corner points into normalized
 * coordinates, replaces the element list and posts updateBarcodeViews. That method reuses cached
 * item views, asks the delegates for a style and an acceptance flag per barcode, and builds paints
 * and paths, then invalidates. onDraw then paints each element with either its accepted or its
 * declined paints.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.barcode.BarcodeCounterFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * UI Component for drawing polygons around multiple barcodes.
 *
 * It can be added to your camera layout to be drawn over camera preview.
 */
class BarcodePolygonsStaticView : FrameLayout, BasePolygonView {
    /**
     * Holds one detected barcode and its drawing state; a new element is built for every result,
     * so paths, paints and the accepted flag never carry over from an earlier frame.
     */
    class BarcodeElement(val barcodeItem: BarcodeItem, var polygonStyle: BarcodePolygonStyle) {
        internal var points: List<PointF> = emptyList()
        internal var view: View? = null
        internal var path = Path()
        /**
         * Holds x,y pairs starting at unit-square corners; polygonToPoints overwrites it in the
         * result handler before updatePolygonPath reads it.
         */
        internal var pointArray = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        /**
         * Set from the acceptance delegate in updateBarcodeViews; it stays false without a
         * delegate or binder, so onDraw then uses the declined paints.
         */
        internal var accepted = false
        internal val fillPaint = Paint()
        internal val strokeDeclinedPaint = Paint()
        internal val fillDeclinedPaint = Paint()
        internal val strokePaint = Paint()
    }

    /**
     * Replaced as a whole list by the result handler and read by onDraw and by the posted
     * updateBarcodeViews.
     */
    private var barcodeElements: List<BarcodeElement> = emptyList()

    private val polygonViewHelper: PolygonViewHelper = PolygonViewHelper()

    /**
     * Written by frameHandler; a zero width or height makes barcodesResultHandler ignore results.
     */
    private var frameOrientation: Int = 0
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0

    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate? = null
    var barcodeAcceptanceDelegate: BarcodeAcceptanceDelegate? = null
    /**
     * The default factory returns null, so no item views exist until a real factory is set.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        override fun createView(): View? = null
    }
    /**
     * The default binder does nothing, but it must be non-null for updateBarcodeViews to query the
     * acceptance delegate at all.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        override fun bindView(view: View, barcodeItem: BarcodeItem, isBarcodeAccepted: Boolean) {
        }
    }
    /**
     * The default handler leaves the centered position from positionView unchanged.
     */
    var barcodeItemViewPositionHandler: BarcodeItemViewPositionHandler? = object : BarcodeItemViewPositionHandler {
        override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
        }
    }

    /**
     * Offset of the scanned region inside the frame; an empty rect adds zero, so result points are
     * used as they are.
     */
    private var finderRect: Rect = Rect()

    /**
     * Serves as the default when no XML attributes are given; readAttributes replaces it, and it
     * is the base style handed to the appearance delegate.
     */
    private var polygonStyle: BarcodePolygonStyle = BarcodePolygonStyle(
        drawPolygon = true,
        useFill = true,
        useFillDeclined = true,
        cornerRadius = 0f,
        strokeWidth = 2f,
        strokeColor = Color.WHITE,
        strokeDeclinedColor = Color.BLACK,
        fillColor = Color.WHITE,
        fillDeclinedColor = Color.BLACK,
        shouldDrawShadows = true
    )

    /**
     * Item views survive across results and are reused by index; a null from the factory is never
     * added.
     */
    private val itemViews: ArrayList<View?> = arrayListOf()

    /**
     * Remembers the size, orientation and finder rect of the latest preview frame.
     */
    val frameHandler: FrameHandler = object : FrameHandler {
        // Records only frame geometry and returns false for every frame.
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            frameWidth = previewFrame.width
            frameHeight = previewFrame.height
            frameOrientation = previewFrame.frameOrientation

            finderRect = (previewFrame.finderRect ?: Rect())
            return false
        }
    }

    /**
     * Converts detected barcodes into normalized polygons and refreshes the item views.
     */
    val barcodesResultHandler: BarcodeCounterFrameHandler.ResultHandler = BarcodeCounterFrameHandler.ResultHandler { result ->
        if (frameWidth != 0 && frameHeight != 0 && result is FrameHandlerResult.Success<*>) {
            // The helper's rotation is set from the orientation before points are mapped.
            polygonViewHelper.rotation = frameOrientation
            val scanningResult = result.value as BarcodeScanningResult?
            barcodeElements = scanningResult?.barcodeItems?.map { barcode ->
                val newElement = BarcodeElement(barcode, polygonStyle)
                // Each point is shifted by the finder rect origin and divided by the frame size,
                // for example point.x 200, left 100, width 1000 gives 0.3; at a non-zero
                // orientation, top offsets x and left offsets y.
                newElement.points = barcode.resultPoints.map { point ->
                    val y = if (frameOrientation == 0) finderRect.top else finderRect.left
                    val x = if (frameOrientation == 0) finderRect.left else finderRect.top
                    PointF((point.x + x) / frameWidth, (point.y + y) / frameHeight)
                }
                // Fills pointArray from the normalized points using the rotation set above and the
                // layout set in onSizeChanged.
                polygonViewHelper.polygonToPoints(newElement.points, newElement.pointArray)
                newElement
            } ?: emptyList()
            // Views are created and bound later through post, so the handler itself never touches
            // child views.
            post { updateBarcodeViews() }
        }
        false
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // A ViewGroup skips onDraw by default; clearing this flag lets the polygons be painted.
        setWillNotDraw(false)
        attrs?.let { readAttributes(context, it) }
    }

    private fun updatePolygonPath(barcodeElement: BarcodeElement) {

        barcodeElement.let {
            val polygonPath = it.path
            val polygonPoints = it.pointArray

            // rewind clears the path but keeps its storage, since the same Path is rebuilt on each
            // update.
            polygonPath.rewind()
            polygonPath.moveTo(
                polygonPoints[0],
                polygonPoints[1]
            )

            val points: MutableList<PointF> = arrayListOf()
            // Starts at the second pair because the first went to moveTo; eight floats give i = 2,
            // 4 and 6.
            for (i in 2 until polygonPoints.size step 2) {
                points.add(PointF(polygonPoints[i], polygonPoints[i + 1]))
                polygonPath.lineTo(polygonPoints[i], polygonPoints[i + 1])
            }
            val lastPathPointIdx = polygonPoints.lastIndex
            // The final x,y pair is appended once more after the loop, and this list is what the
            // position handler receives.
            points.add(PointF(polygonPoints[lastPathPointIdx - 1], polygonPoints[lastPathPointIdx]))
            polygonPath.close()

            val polygonRect = RectF()
            // Bounds of the finished path, used to center the item view over the barcode.
            polygonPath.computeBounds(polygonRect, true)

            it.view?.let { attachedView ->
                attachedView.post {
                    positionView(attachedView, polygonRect, this, points)
                }
            }
        }
    }

    private fun setupFillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val color = polygonStyle.fillColor
        // Only alpha is scaled, so an opaque fill with alpha 255 becomes 255 * 0.2 = 51 while red,
        // green and blue stay unchanged.
        paint.color = Color.argb((((color shr 24) and 0xff) * FILL_ALPHA_SCALE).toInt(), (color shr 16) and 0xff, (color shr 8) and 0xff, color and 0xff)

        // Fill and stroke use the same corner radius so their rounded corners line up.
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    private fun setupFillDeclinedPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val color = polygonStyle.fillDeclinedColor
        paint.color = Color.argb((((color shr 24) and 0xff) * FILL_ALPHA_SCALE).toInt(), (color shr 16) and 0xff, (color shr 8) and 0xff, color and 0xff)

        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    private fun setupStrokePaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth

        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    private fun setupStrokeDeclinedPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeDeclinedColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth

        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    private fun applyShadow(drawShadows: Boolean, paint: Paint, useFill: Boolean) {
        // Shadows are applied only on API level 26 or later.
        val canDrawShadows = Build.VERSION.SDK_INT >= 26

        // The shadow goes on stroke paints only when that state has no fill; otherwise any earlier
        // shadow is cleared.
        if (!useFill && drawShadows && canDrawShadows) paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        else paint.clearShadowLayer()
    }

    /**
     * Draws polygons around the barcodes.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        barcodeElements.forEach {
            val path = it.path

            // A style with drawPolygon false paints nothing, but its item view is still placed and
            // bound.
            if (it.polygonStyle.drawPolygon) {
                // Fill is drawn before stroke so the outline stays on top.
                if (!it.accepted) {
                    if (it.polygonStyle.useFillDeclined) canvas.drawPath(path, it.fillDeclinedPaint)
                    canvas.drawPath(path, it.strokeDeclinedPaint)
                } else {
                    if (it.polygonStyle.useFill) canvas.drawPath(path, it.fillPaint)
                    canvas.drawPath(path, it.strokePaint)
                }
            }
        }
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int,
                               oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        // Gives the helper this view's size so normalized points map onto the view.
        polygonViewHelper.setLayout(0, 0, newWidth, newHeight)
    }

    private fun createItemView(): View? {
        return barcodeItemViewFactory?.createView()
    }

    private fun updateBarcodeViews() {
        // Works on one snapshot of the list, since the result handler may replace it meanwhile.
        val barcodeElements = barcodeElements
        // Item views are detached first, because addView below throws for a view that already has
        // a parent.
        itemViews.forEach { if (it != null && indexOfChild(it) != -1) removeView(it) }

        val neededViews = barcodeElements.size - itemViews.size
        // Views are created only when there are fewer cached views than elements; a null from the
        // factory adds nothing.
        if (itemViews.size < barcodeElements.size) {
            for (i in 0..neededViews) {
                val itemView = createItemView()
                itemView?.let { itemViews.add(it) }
            }
        }

        // Views are matched to elements by index, so elements past the last cached view get no
        // view.
        barcodeElements.forEachIndexed { index, it ->
            val view = itemViews.getOrNull(index)
            view?.let { attachedView ->
                addView(attachedView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ))
                it.view = attachedView
            }
        }

        barcodeElements.forEachIndexed { index, it ->
            it.polygonStyle = barcodeAppearanceDelegate?.getPolygonStyle(polygonStyle, it.barcodeItem) ?: polygonStyle
            if (it.polygonStyle.drawPolygon) {
                setupStrokePaint(it.strokePaint, it.polygonStyle)
                setupStrokeDeclinedPaint(it.strokeDeclinedPaint, it.polygonStyle)
                setupFillPaint(it.fillPaint, it.polygonStyle)
                setupFillDeclinedPaint(it.fillDeclinedPaint, it.polygonStyle)
                // The accepted stroke's shadow depends on useFill, and the declined stroke's
                // shadow depends on useFillDeclined.
                applyShadow(it.polygonStyle.shouldDrawShadows, it.strokePaint, it.polygonStyle.useFill)
                applyShadow(
                    it.polygonStyle.shouldDrawShadows,
                    it.strokeDeclinedPaint,
                    it.polygonStyle.useFillDeclined
                )
            }

            // The path is rebuilt even when drawPolygon is false, so the item view is still
            // positioned.
            updatePolygonPath(it)
            val updatedView = barcodeItemViewBinder
            updatedView?.let {
                // Acceptance is stored on the element so that onDraw can pick between the accepted
                // and declined paints.
                val accepted = (barcodeAcceptanceDelegate?.shouldAccept(barcodeElements[index].barcodeItem) ?: false)
                    .also { acceptance -> barcodeElements[index].accepted = acceptance }
                barcodeElements[index].view?.let { v -> updatedView.bindView(v, barcodeElements[index].barcodeItem, accepted) }
            }
        }

        // Nothing is redrawn while the view is hidden or gone.
        if ( visibility == View.VISIBLE ) {
            postInvalidate()
        }
    }

    /**
     * Drops all elements and detaches the item views but keeps them in itemViews for reuse by the
     * next result.
     */
    fun clearBarcodes() {
        barcodeElements = emptyList()
        itemViews.forEach { if (it != null && indexOfChild(it) != -1) removeView(it) }
        postInvalidate()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.BarcodePolygonsStaticView
        )
        try {
            val fillColor = typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillColor, Color.TRANSPARENT)
            val useFill = fillColor.let {
                // A transparent or missing fill color turns fill off for accepted barcodes.
                it != Color.TRANSPARENT
            }
            val strokeColor = typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeColor, Color.WHITE)
            // Missing dimensions fall back to resource defaults.
            val roundedCornersRadius = typedArray.getDimension(R.styleable.BarcodePolygonsStaticView_polygonRoundedCornersRadius, resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius))

            val fillDeclinedColor = typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillDeclinedColor, Color.TRANSPARENT)
            val useFillDeclined = fillDeclinedColor.let {
                it != Color.TRANSPARENT
            }
            val strokeDeclinedColor = typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeDeclinedColor, Color.GREEN)

            val strokeWidth = typedArray.getDimension(R.styleable.BarcodePolygonsStaticView_polygonStrokeWidth, resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width))

            val drawShadows = typedArray.getBoolean(R.styleable.BarcodePolygonsStaticView_drawShadow, false)

            // drawPolygon is always true for a style read from XML.
            polygonStyle = BarcodePolygonStyle(true, useFill, useFillDeclined, roundedCornersRadius, strokeWidth, strokeColor,
                strokeDeclinedColor, fillColor, fillDeclinedColor, drawShadows)

        } finally {
            // The typed array is recycled even if reading throws.
            typedArray.recycle()
        }
    }

    private fun positionView(view: View, displayRect: RectF, owner: BarcodePolygonsStaticView, points: List<PointF>) {
        // Centers the view on the polygon bounds, for example a center of 150 and a measured width
        // of 40 give x = 130; the integer half of 41 is 20.
        view.x = displayRect.centerX() - view.measuredWidth / 2
        view.y = displayRect.centerY() - view.measuredHeight / 2

        // The handler runs after centering, so any position it sets wins.
        owner.barcodeItemViewPositionHandler?.adjustPosition(view, points, displayRect)
    }

    /**
     * Its result replaces the default style for one barcode before paints are set up.
     */
    public interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle
    }

    /**
     * Decides whether a barcode is drawn with the accepted or the declined paints and is passed to
     * the binder.
     */
    public interface BarcodeAcceptanceDelegate {
        fun shouldAccept(barcodeItem: BarcodeItem): Boolean
    }

    /**
     * Called only when there are fewer cached item views than barcodes; returning null means no
     * view.
     */
    public interface BarcodeItemViewFactory {
        fun createView(): View?
    }

    /**
     * Called on each update with the element's view and its acceptance flag.
     */
    public interface BarcodeItemViewBinder {
        fun bindView(view: View, barcodeItem: BarcodeItem, isBarcodeAccepted: Boolean)
    }

    /**
     * Gets the already-centered view, the list built in updatePolygonPath and the polygon bounds.
     */
    public interface BarcodeItemViewPositionHandler {
        fun adjustPosition(view: View, path: List<PointF>, bounds: RectF)
    }

    /**
     * drawPolygon is the only mutable field; all other fields are fixed once the style is built.
     */
    data class BarcodePolygonStyle(
        var drawPolygon: Boolean,
        val useFill: Boolean,
        val useFillDeclined: Boolean,
        val cornerRadius: Float,
        val strokeWidth: Float,
        val strokeColor: Int,
        val strokeDeclinedColor: Int,
        val fillColor: Int,
        val fillDeclinedColor: Int,
        val shouldDrawShadows: Boolean
    )

    companion object {
        /**
         * Multiplies the alpha of both fill colors.
         */
        const val FILL_ALPHA_SCALE = 0.2
    }
}
