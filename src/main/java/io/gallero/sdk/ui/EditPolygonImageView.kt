/*
 * Shows a bitmap in an inner image view and draws an editable four-corner polygon over it, which
 * the user reshapes by dragging corners or whole edges. Polygons arrive in image-relative
 * coordinates through setPolygon, and the view helper turns them into drawing coordinates held in
 * previousCornerPoints; getPolygon converts them back. Guide lines from setLines are kept twice:
 * as drawing lines and as line equations. A dragged edge snaps to the nearest guide line of its
 * orientation that lies within magneticRadius. Measuring computes the image offsets and the fit
 * scales that rotation uses, while drawing, touch handling and gesture exclusion all read the same
 * shared corner points and edges.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import io.gallero.sdk.SdkInitializer
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.docdetection.R
import io.gallero.sdk.scanbotsdkdocdetection.SingleEndAnimatorListener
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.view.PolygonViewHelper.Edge
import io.gallero.sdk.util.view.PolygonViewHelper.Line

import java.util.PriorityQueue

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.min

/**
 * A ImageView that allows to draw and edit a polygon inside the bitmap.
 * Supports rotation of the image on the view plane and snaps polygon edges to guide lines.
 *
 * * One attribute can be set with the anchorPointColor attribute: the color to be used for the anchor points
 * * @attr R.styleable.EditPolygonImageView_anchorPointColor
 */
class EditPolygonImageView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * CORNER_COUNT fixes the polygon at four corners, and edge pairing, corner sorting and the
     * centroid all index modulo this value.
     */
    companion object {
        // number of polygon corners
        const val CORNER_COUNT = 4

        /**
         * Used to compare distances from polygon points to full polygon points.
         */
        const val POINT_EQUALITY_EPSILON = 0.01

        /*
     * The angle of a full circle in degrees.
     */
        const val FULL_CIRCLE_DEGREES = 360
    }

    // underlying ImageView
    private val imageView = AppCompatImageView(context, attrs).also(::addView)

    // scaled guide lines
    private val horizontalLines = ArrayList<Line2D>()
    /**
     * Guide lines in drawing coordinates, as returned by the helper's scaleLines; only the lines
     * returned by findNearestLine are taken from these lists.
     */
    private val verticalLines = ArrayList<Line2D>()

    // line equations of the guide lines
    private val horizontalLineModels = ArrayList<Line>()
    /**
     * Each model list is index-aligned with its line list: findNearestLine measures distance on
     * the model at index i and returns the line at the same i, so both lists are always cleared
     * and refilled together.
     */
    private val verticalLineModels = ArrayList<Line>()

    // list of current edges
    private val edges = ArrayList<Edge>()

    // polygon point currently being dragged
    private var draggedPoint: PointF? = null

    // current position of the dragged edge handle
    private val dragPoint: PointF = PointF()

    // polygon corner points in drawing coordinates
    private val previousCornerPoints = ArrayList<PointF>()

    // edge currently being dragged
    private var selectedEdge: Edge? = null

    // corner and edge handle drawables
    private var cornerDrawable: Drawable? = null
    /**
     * Drawables are resolved from attributes in init but are only turned into bitmaps once the
     * view is attached; drawHandle draws nothing while the matching bitmap is null.
     */
    private var edgeDrawable: Drawable? = null

    // corner and edge handle images
    private var cornerBitmap: Bitmap? = null
    /**
     * Created in onAttachedToWindow and recycled in onDetachedFromWindow, so they are rebuilt on
     * every attach.
     */
    private var edgeBitmap: Bitmap? = null

    // polygon coordinates
    private var polygon = listOf<PointF>()

    // image offset inside the view
    private var offsetX = 0.0f
    /**
     * Offsets are half the free space beside the scaled image when it is narrower or shorter than
     * the view. Touch coordinates subtract them and the canvas is translated by them, so corner
     * points live in image-drawing space that starts at zero.
     */
    private var offsetY = 0.0f

    // the range for magnetic lines action
    private var magneticRadius: Float = 0f

    // size of the touch area of the handles
    private var handleSize = 0

    // the underlying image view bitmap scale
    private var scaleFactor = 1.0f

    // the view scale when the image is rotated by 90 degrees
    private var rotatedScaleFactor = 1.0f

    // edge line paints
    private var edgePaint: Paint
    /**
     * Edges flagged as lying on a guide line are stroked with edgeOnLinePaint, and all other edges
     * with edgePaint.
     */
    private var edgeOnLinePaint: Paint

    /**
     * Draws every handle bitmap; an optional multiply color filter tints the handles.
     */
    private val anchorPaint = Paint()

    // polygon lines width
    private var lineWidth = 0.0f

    // optional magnifier
    private var magnifier: MagnifierView? = null

    // points of the selected edge before the last drag step, used for restoring the edge
    private val previousPointA = PointF()
    /**
     * Both points are overwritten at the start of every edge move step, so restoreEditedEdge can
     * only undo the most recent step.
     */
    private val previousPointB = PointF()

    // rotation animation
    private var rotationAnimator: ViewPropertyAnimator? = null

    /**
     * Notified only when an animated rotation finishes; the immediate rotation path never calls
     * it.
     */
    private var animationEndListener: EditPolygonAnimationEndListener? = null

    // polygon helper object
    private val polygonHelper: EditPolygonViewHelper

    /**
     * Receives true when a touch-down grabs a corner or edge handle, and false on up or cancel.
     */
    fun interface EditPolygonDragStateListener {
        fun onPolygonDragStateChanged(isDragging: Boolean)
    }
    private var dragStateListener: EditPolygonDragStateListener? = null

    /**
     * Receives the new value whenever the full-polygon match computed by updateFullPolygonSelected
     * flips, and never when it stays the same.
     */
    fun interface EditPolygonDragListener {
        fun onPolygonSelectedStateChanged(isFullPolygonSelected: Boolean)
    }
    private var dragListener: EditPolygonDragListener? = null

    /**
     * True when every point of PolygonHelper's full polygon is matched by a current polygon point
     * within POINT_EQUALITY_EPSILON on both axes; updateFullPolygonSelected keeps it in step.
     */
    var fullPolygonSelected: Boolean = false

    /**
     * Sets the listener to be notified on entire polygon dragged by the user.
     */
    fun setEditPolygonDragListener(editPolygonDragListener: EditPolygonDragListener?) {
        dragListener = editPolygonDragListener
    }

    /**
     * Sets the listener to be notified when dragging of the polygon starts or ends.
     */
    fun setEditPolygonDragStateListener(editPolygonDragStateListener: EditPolygonDragStateListener?) {
        dragStateListener = editPolygonDragStateListener
    }

    /**
     * The listener for polygon animation end
     */
    fun interface EditPolygonAnimationEndListener {
        fun onAnimationEnded()
    }

    /**
     * Enable or disable polygon dragging
     */
    var isPointsDraggable: Boolean = true

    init {
        // Outside the layout-editor preview, construction throws unless the SDK initializer has
        // already run.
        if (!isInEditMode && !SdkInitializer.implementation.isInitialized) {
            throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer for the first SDK initialization.")
        }
        // Each styled attribute falls back to a resource default or to a transparent color, and
        // the typed array is recycled in finally even if a read throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0)
        val edgeColor: Int
        val anchorPointColor: Int?
        val edgeOnLineColor: Int

        try {
            edgeColor = typedArray.getColor(R.styleable.EditPolygonImageView_edgeColor, Color.TRANSPARENT)

            // Null means no tint: anchorPaint then gets no color filter, and handle bitmaps draw
            // in their own colors.
            anchorPointColor =
                if (typedArray.hasValue(R.styleable.EditPolygonImageView_anchorPointColor)) {
                    typedArray.getColor(R.styleable.EditPolygonImageView_anchorPointColor, Color.TRANSPARENT)
                } else null

            // Defaults to the plain edge color, so snapped edges look the same as other edges
            // unless this attribute is set.
            edgeOnLineColor =
                typedArray.getColor(R.styleable.EditPolygonImageView_edgeColorOnLine, edgeColor)

            cornerDrawable = ResourcesCompat.getDrawable(
                resources,
                typedArray.getResourceId(
                    R.styleable.EditPolygonImageView_cornerImageSrc,
                    R.drawable.ui_crop_handle_corner
                ),
                null
            )
            edgeDrawable = ResourcesCompat.getDrawable(
                resources,
                typedArray.getResourceId(
                    R.styleable.EditPolygonImageView_edgeImageSrc,
                    R.drawable.ui_crop_handle_horizontal
                ),
                null
            )
            // Snapping threshold in pixels, compared against the distance that findNearestLine
            // measures from the probe point to a guide line model.
            magneticRadius = typedArray.getDimension(
                R.styleable.EditPolygonImageView_magneticLineTreshold,
                resources.getDimension(R.dimen.magnetic_line_threshold)
            )
            lineWidth = typedArray.getDimension(
                R.styleable.EditPolygonImageView_editPolygonStrokeWidth,
                resources.getDimension(R.dimen.polygon_stroke_width)
            )
            // Side length of the square touch area centred on each handle; getHandleRect also uses
            // it to size the gesture exclusion rectangles.
            handleSize = typedArray.getDimensionPixelSize(
                R.styleable.EditPolygonImageView_editPolygonHandleSize,
                resources.getDimensionPixelSize(R.dimen.edit_polygon_handle_size)
            )
        } finally {
            typedArray.recycle()
        }

        edgePaint = Paint().apply {
            color = edgeColor
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        edgeOnLinePaint = Paint().apply {
            color = edgeOnLineColor
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        anchorPaint.isAntiAlias = true
        anchorPaint.isFilterBitmap = true
        anchorPointColor?.let {
            // MULTIPLY keeps the shape and shading of the handle bitmap while tinting it toward
            // the chosen color.
            anchorPaint.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.MULTIPLY)
        }

        polygonHelper = EditPolygonViewHelper()

        // create all corner points
        repeat(CORNER_COUNT) { _ ->
            previousCornerPoints.add(PointF())
        }
        // Edges must exist before any drawing or touch. Each edge references the shared corner
        // PointF objects, so moving a corner moves both edges that meet at it.
        rebuildEdges()

        // remove image view default padding
        imageView.setPadding(0, 0, 0, 0)
    }

    /**
     * Sets a new bitmap to be shown.
     *
     * @param bitmap
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        // Only swaps the image. Offsets and scales follow on the next draw through
        // checkDrawableSizeChanged, or on the next measure.
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Sets the polygon
     *
     * @param newPolygon polygon points
     */
    fun setPolygon(newPolygon: List<PointF>) {
        // Deferred through post, so a getPolygon call made right after this one still returns the
        // previous polygon.
        this.post { setPolygonSync(newPolygon) }
    }

    /**
     * Sets both the horizontal and vertical straight lines of some shape
     *
     * Edges of the polygon are pulled to these lines when they are dragged into the vicinity of them
     */
    fun setLines(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        // Also deferred through post; setLinesInternal copies and scales the lines later on the UI
        // thread.
        this.post {
            setLinesInternal(horizontalLines, verticalLines)
        }
    }

    /**
     * Adds magnifier functionality to this view.
     * */
    fun setMagnifier(magnifier: MagnifierView?) {
        this.magnifier = magnifier
        // Redraws the view; the magnifier is drawn only in frames where a corner is being dragged.
        invalidate()
    }

    // gives image rotation, ignoring animation
    private var currentRotation = rotation

    /**
     * Rotates image by additional 90 degrees clockwise
     */
    fun rotateClockwise() {
        // Builds on currentRotation rather than the live rotation property. Repeated taps during
        // an animation therefore add up to the intended target instead of starting from a
        // mid-animation angle.
        applyRotation(currentRotation + 90f)
    }

    /**
     * Rotates image by additional 90 degrees counterclockwise
     */
    fun rotateCounterClockwise() {
        applyRotation(currentRotation - 90f)
    }

    /**
     * Rotates the whole image over chosen number of angles.
     * If animate = false just rotates image
     */
    private fun applyRotation(targetDegree: Float, animate: Boolean = true) {
        // Prevent unbound number of rotations
        val rotation = targetDegree % FULL_CIRCLE_DEGREES
        // Kotlin's % keeps the sign, so the stored target stays within -359 to 359; for example,
        // 450 becomes 90 and -450 becomes -90. The scale depends only on that reduced target,
        // because fromDegrees plus byDegrees adds back to it.
        val rotateBy = rotation - this.rotation
        val scale = getScaleForRotation(this.rotation, rotateBy)

        currentRotation = rotation
        // Cancels any running animation first, so two animators never drive rotation and scale at
        // the same time.
        rotationAnimator?.cancel()

        if (animate) {
            // when rotating by a full circle or more, shift the current view rotation by a full circle first
            if (targetDegree >= FULL_CIRCLE_DEGREES) {
                // Example: at 270, rotating clockwise gives a target of 360, which is reduced to
                // 0. Shifting the view to -90 first makes the animation run a quarter turn from
                // -90 to 0 instead of spinning back three quarters. super is called so the
                // override does not re-enter applyRotation.
                super.setRotation(this.rotation - FULL_CIRCLE_DEGREES)
            }
            if (targetDegree <= -FULL_CIRCLE_DEGREES) {
                // Mirror case: at -270, rotating counterclockwise gives -360, which is reduced to
                // zero; the view is first shifted to 90 and then animated down to zero.
                super.setRotation(this.rotation + FULL_CIRCLE_DEGREES)
            }

            // animate rotation together with the scale needed to fit the rotated image into the view
            rotationAnimator =
                animate().rotation(rotation).scaleX(scale).scaleY(scale)
                    .setListener(object : SingleEndAnimatorListener() {
                        // The magnifier is given the settled rotation property only after the
                        // animation ends, not at its start.
                        override fun onAnimationEnd(animation: Animator) {
                            rotationAnimator = null
                            magnifier?.setImageRotation(this@EditPolygonImageView.rotation)
                            animationEndListener?.onAnimationEnded()
                            invalidate()
                        }
                    })
            rotationAnimator?.start()
        } else {
            // Immediate path: the magnifier and the scale are updated before the rotation itself
            // is set, and no animation end listener is notified.
            magnifier?.setImageRotation(rotation)
            scaleX = scale
            scaleY = scale
            invalidate()
            super.setRotation(rotation)
        }
    }

    /**
     * Sets image rotation, taking image scaling into account
     *
     * @param rotation the degrees to rotate
     */
    override fun setRotation(rotation: Float) {
        // Sends external rotation calls through the fit scaling without animation; code in this
        // class calls super.setRotation to avoid re-entering applyRotation.
        applyRotation(rotation, animate = false)
    }

    /**
     * Sets image rotation with animation
     *
     * @param rotation the degrees to rotate
     */
    fun setRotationAnimated(rotation: Float) {
        applyRotation(rotation)
    }

    // view scale for the resulting rotation
    private fun getScaleForRotation(fromDegrees: Float, byDegrees: Float): Float {
        // The number of quarter turns picks the scale. For 0 or 180 the quotient is even (180 / 90
        // = 2), so scaleFactor applies; for 90 or 270 it is odd, so rotatedScaleFactor applies.
        // abs folds negative angles, for example -90 into 90. An angle that is not a multiple of
        // 90, such as 45, gives 0.5 and also takes rotatedScaleFactor.
        val rotation = abs((fromDegrees + byDegrees) % 360)
        return if ((rotation / 90) % 2 == 0f) {
            scaleFactor
        } else {
            rotatedScaleFactor
        }
    }

    /**
     * Set anchor points color
     *
     * @param color color to set
     */
    fun setAnchorPointsColor(color: Int) {
        // Replaces any tint set from attributes; it shows at the next redraw, since no invalidate
        // is issued here.
        anchorPaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Set edges lines color for non-detected edges
     *
     * @param color color to set
     */
    fun setEdgeColor(color: Int) {
        this.edgePaint.color = color
    }

    /**
     * Set edges lines color for detected edges
     *
     * @param color color to set
     */
    fun setEdgeColorOnLine(color: Int) {
        this.edgeOnLinePaint.color = color
    }

    /**
     * Set edges and detected edges line width
     *
     * @param width a thickness of line
     */
    fun setEdgeWidth(width: Float) {
        // Both paints get the new width, so plain and snapped edges keep an equal stroke.
        this.lineWidth = width
        this.edgePaint.strokeWidth = width
        this.edgeOnLinePaint.strokeWidth = lineWidth
    }

    /**
     * Set animation end listener
     *
     * @param editPolygonAnimationEndListener object of listener class implemented [EditPolygonAnimationEndListener]
     */
    fun setEditPolygonAnimationEndListener(editPolygonAnimationEndListener: EditPolygonAnimationEndListener?) {
        animationEndListener = editPolygonAnimationEndListener
    }

    private fun setPolygonSync(newPolygon: List<PointF>) {
        // An empty list is ignored and the previous polygon stays in place.
        if (newPolygon.isNotEmpty()) {
            // Copies every point, so later changes to the caller's list and to the stored polygon
            // do not affect each other.
            polygon = ArrayList<PointF>(newPolygon.size).apply {
                for (p in newPolygon) {
                    add(PointF(p.x, p.y))
                }
            }
            if (previousCornerPoints.isNotEmpty()) {
                // Passes the image-relative points and the corner list to the helper; the result
                // is used through previousCornerPoints, since no return value is kept.
                polygonHelper.getDrawingPolygon(newPolygon, previousCornerPoints)
            }

            // Runs after the new polygon is stored, because the check reads it back through
            // getPolygon.
            updateFullPolygonSelected()

            // With guide lines present, the edges are rebuilt and their snapped flags recomputed
            // for the new corner positions.
            if (verticalLineModels.isNotEmpty() || horizontalLineModels.isNotEmpty()) {
                rebuildEdges()
                updateDetectedEdges()
            }
            // Moves the gesture exclusion rectangles to the new handle positions.
            updateGestureExclusionRects()
            invalidate()
        }
    }

    /**
     * Keeps a drawing-space point inside the image area, which is the view size minus the offset
     * on both sides. For example, a width of 1080 with offsetX 40 allows x from 0 to 1000.
     */
    private fun clampPointToImage(point: PointF) {
        point.set(
            point.x.coerceIn(0.0f, width - offsetX * 2),
            point.y.coerceIn(0.0f, height - 2 * offsetY)
        )
    }

    private fun updateFullPolygonSelected() {
        // Every full-polygon point must be matched by some current point within epsilon on both
        // axes. getPolygon first passes the corners back through the helper into the stored
        // polygon.
        val newFullPolygonSelected = PolygonHelper.getFullPolygon().all { fullPoint ->
            getPolygon().any { point ->
                abs(fullPoint.x - point.x) < POINT_EQUALITY_EPSILON && abs(fullPoint.y - point.y) < POINT_EQUALITY_EPSILON
            }
        }
        // The listener fires before the field is updated, and only on a change.
        if (fullPolygonSelected != newFullPolygonSelected) {
            dragListener?.onPolygonSelectedStateChanged(newFullPolygonSelected)
            fullPolygonSelected = newFullPolygonSelected
        }
    }

    private fun checkDrawableSizeChanged() {
        // Without a drawable there is nothing to lay out.
        val drawable = imageView.drawable ?: return
        // The cached size starts at -1, so the first drawable always triggers a layout. After
        // that, offsets and scales are recomputed only when the intrinsic size changes, for
        // example after setImageBitmap with a bitmap of another size.
        if (drawable.intrinsicWidth != drawableWidth || drawable.intrinsicHeight != drawableHeight) {
            drawableWidth = drawable.intrinsicWidth
            drawableHeight = drawable.intrinsicHeight
            updateImageLayout()
        }
    }

    /**
     * The child image is drawn first, so edges and handles appear on top of it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Checked on every frame, so a new image size updates the offsets, scales and corners
        // before the polygon is drawn.
        checkDrawableSizeChanged()

        if (polygon.isEmpty()) { // nothing to draw
            return
        }

        // The save and restore pair keeps the offset translation from leaking into later drawing.
        canvas.save()
        // translate canvas with polygon offset
        canvas.translate(offsetX, offsetY)

        // draw polygon edges
        edges.forEach { edge ->
            val paint = if (edge.isDetectedLine) edgeOnLinePaint else edgePaint
            canvas.drawLine(
                edge.pointA.x,
                edge.pointA.y,
                edge.pointB.x,
                edge.pointB.y,
                paint
            )
        }

        // draw handles
        draggedPoint?.let { point ->
            drawHandle(canvas, point, cornerBitmap, 0f)
            // undo the polygon offset while the magnifier is drawn
            canvas.save()
            canvas.translate(-offsetX, -offsetY)
            magnifier?.let {
                // The magnifier gets the dragged point as a fraction of the image area; for
                // example, x 500 in an area 1000 wide becomes 0.5.
                val imageWidth = width.toFloat() - offsetX * 2
                val imageHeight = height.toFloat() - offsetY * 2
                val point = PointF(point.x / imageWidth, point.y / imageHeight)
                it.drawMagnifier(point)
            }
            canvas.restore()
        } ?: run {
            selectedEdge?.let { edge ->
                drawHandle(canvas, edge.handle, edgeBitmap, edge.angleInDegrees)
            } ?: run {
                edges.forEach { edge ->
                    drawHandle(canvas, edge.handle, edgeBitmap, edge.angleInDegrees)
                }
                previousCornerPoints.forEach { point ->
                    drawHandle(canvas, point, cornerBitmap, 0f)
                }
            }
        }

        canvas.restore()
    }

    /**
     * We need to be able to figure out which point corresponds to which corner to use the right vector for the line
     * The sort on this priority queue makes sure the corner vertices are always in the same order
     */
    private val cornerSortQueue =
        PriorityQueue(CORNER_COUNT) { a1: PointF, a2: PointF -> compareByAngle(a1, a2) }

    /**
     * @return true if the corners changed
     */
    private fun sortCorners(): Boolean {
        // The queue orders the four corners by angle around the centroid computed just before.
        // Removing four of them empties the queue again for the next call.
        cornerSortQueue.addAll(previousCornerPoints)
        var changed = false
        for (i in 0 until CORNER_COUNT) {
            val sortedPoint = cornerSortQueue.remove()
            // PointF equality compares coordinates, so a change means the slot now holds a point
            // at a different position than before.
            if (sortedPoint != previousCornerPoints[i]) {
                changed = true
            }
            // Reassigns list slots, not coordinates, so the edges keep their old pairing until
            // updateEdgesFromCorners runs.
            previousCornerPoints[i] = sortedPoint
        }
        return changed
    }

    /**
     * Compares two corners by their angle around the centroid of the corners. We use this to keep the corner points
     * always in a particular order.
     */
    private fun compareByAngle(a1: PointF, a2: PointF) =
        atan2(a1.y.toDouble() - centerY, a1.x.toDouble() - centerX).compareTo(
            atan2(a2.y.toDouble() - centerY, a2.x.toDouble() - centerX)
        )

    /**
     * Updates the coordinates and pairing of the vertex points for an edge when changing the corners array
     */
    private fun updateEdgesFromCorners() {
        // For edge i, pointA is corner i and pointB is corner i+1. pointFarA is corner i+3, the
        // corner before A, and pointFarB is corner i+2, the corner after B. For example, edge 0
        // joins corners 0 and 1 with far points 3 and 2, so A to farA and B to farB lie along the
        // two neighbouring edges.
        for (i in 0 until CORNER_COUNT) {
            val edge = edges[i]

            edge.pointA = previousCornerPoints[i]
            edge.pointB = previousCornerPoints[(i + 1) % CORNER_COUNT]

            edge.pointFarA = previousCornerPoints[(i + 3) % CORNER_COUNT]
            edge.pointFarB = previousCornerPoints[(i + 2) % CORNER_COUNT]
        }
    }

    /**
     * Sorts the corners around their centroid and updates the edges if the order changed
     */
    private fun recomputeCorners() {
        // The centroid comes first because the sort compares angles around it; edges are re-paired
        // only when the order actually changed.
        computeCentroid()
        if (sortCorners()) {
            updateEdgesFromCorners()
        }
    }

    // centroid coordinates of edge points
    private var centerX: Float = 0f
    /**
     * Written by computeCentroid and read by compareByAngle, so the values are current only right
     * after computeCentroid has run.
     */
    private var centerY: Float = 0f

    // Calculate centroid coordinate
    private fun computeCentroid() {
        // Plain average of the four corners; for example, (0,0), (100,0), (100,50) and (0,50) give
        // (50,25).
        var sumX = 0f
        var sumY = 0f
        for (i in 0 until CORNER_COUNT) {
            val vertex = previousCornerPoints[i]
            sumX += vertex.x
            sumY += vertex.y
        }
        centerX = sumX / CORNER_COUNT
        centerY = sumY / CORNER_COUNT
    }

    /**
     * Returns internal image drawable
     */
    fun getDrawable(): Drawable {
        return imageView.drawable
    }

    /**
     * Get current polygon
     *
     * @return polygon points
     */
    fun getPolygon(): List<PointF> {
        // Returns the view's own polygon list, not a copy; it is refreshed from the corners
        // through the helper when both lists are non-empty, and it stays empty before any polygon
        // is set.
        if (previousCornerPoints.isNotEmpty() && polygon.isNotEmpty()) {
            polygonHelper.getPolygonFromDrawingPolygon(previousCornerPoints, polygon)
        }
        return polygon
    }

    /**
     * Rebuilds the edges from the corner points
     */
    private fun rebuildEdges() {
        // Replaces the edge objects, so state held in the old ones, such as the snapped flag, is
        // not carried over.
        edges.clear()
        for (i in previousCornerPoints.indices) {
            edges.add(Edge().apply {
                pointA = previousCornerPoints[i]
                pointB = previousCornerPoints[(i + 1) % CORNER_COUNT]
                pointFarA = previousCornerPoints[(i + 3) % CORNER_COUNT]
                pointFarB = previousCornerPoints[(i + 2) % CORNER_COUNT]
            })
        }
    }

    // current drawable size
    private var drawableWidth = -1
    private var drawableHeight = -1

    // a temporary array for fetching matrix values
    private val matrixValues = FloatArray(9)

    // update image layout parameters that need be known before polygon drawing
    // recalculate polygon drawing coordinates
    private fun updateImageLayout() {
        val drawable = imageView.drawable
        if (drawable != null) {
            // get ImageView internal bitmap scale factor and offset
            offsetX = 0.0f
            offsetY = 0.0f
            imageView.imageMatrix.getValues(matrixValues)

            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight

            // The bounds include the view's current scaleX and scaleY, which rotation sets, so the
            // fit scales are computed for the image as it is currently scaled.
            val bounds = RectF(
                0f,
                0f,
                intrinsicWidth.toFloat() * scaleX,
                intrinsicHeight.toFloat() * scaleY
            )

            // compute the total size factor when the image is not rotated
            scaleFactor = scaleX * computeFitScale(this, 0f, bounds)

            // compute the total size factor when the image is rotated by 90 degrees
            rotatedScaleFactor = scaleY * computeFitScale(this, 90f, bounds)

            // Example at view scale 1: a 2000x1000 bitmap in a 1000x1000 view fits at scaleFactor
            // 0.5, giving 1000x500.
            val scaledWidth = (intrinsicWidth * scaleFactor).toInt()
            val scaledHeight = (intrinsicHeight * scaleFactor).toInt()

            // center the image inside the view
            if (scaleFactor * intrinsicWidth < width) {
                // Integer halving centres the image. In the example, offsetX stays 0 because the
                // width fills the view, and offsetY becomes (1000 - 500) / 2 = 250.
                offsetX = ((width - scaledWidth) shr 1).toFloat()
            }
            if (scaleFactor * intrinsicHeight < height) {
                offsetY = ((height - scaledHeight) shr 1).toFloat()
            }

            // reset polygon scale parameters
            polygonHelper.setImageSize(
                ceil(intrinsicWidth.toDouble() * scaleFactor).toInt(),
                ceil(intrinsicHeight.toDouble() * scaleFactor).toInt()
            )

            // keep the rotated scale relative to the unrotated one
            rotatedScaleFactor /= scaleFactor
            // After this, scaleFactor is 1 and rotatedScaleFactor is the view scale for a quarter
            // turn. For example, a 2000x1000 image in a 1000x2000 view fits at 0.5 upright and at
            // 1 when turned, giving 2.
            scaleFactor = 1.0f

            // get rotation angle right
            if (abs(rotation / 90 % 2) == 1.0f) {
                // If the view already sits at a quarter turn (90 / 90 = 1, and 1 % 2 = 1), the new
                // rotated scale is applied at once.
                scaleX = rotatedScaleFactor
                scaleY = rotatedScaleFactor
            }

            if (polygon.isNotEmpty()) {
                // Corners are recomputed from the stored image-relative polygon so that they match
                // the new offsets and scale.
                polygonHelper.getDrawingPolygon(polygon, previousCornerPoints)
            }
        }
    }

    /**
     * Marks every edge whose handle is close enough to a guide line as a detected line
     */
    private fun updateDetectedEdges() {
        edges.forEach {
            // Each edge's handle is the probe, so an edge counts as snapped when its handle lies
            // within magneticRadius of the nearest guide line of the same orientation.
            val pair = findNearestLine(it, it.handle)

            val nearestLine = pair.first
            val nearestDistance = pair.second

            // set the flag if distance is close enough
            it.isDetectedLine = nearestLine != null && nearestDistance < magneticRadius
        }
    }

    /**
     * Restores the selected edge points to their state before the last drag step
     */
    private fun restoreEditedEdge() {
        // Used when an intersection cannot be computed. Recalculating edgeLine keeps the line
        // equation consistent with the restored endpoints.
        selectedEdge?.let {
            it.pointA.set(previousPointA)
            it.pointB.set(previousPointB)
            it.edgeLine.calculateLine(it.pointA, it.pointB)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Bitmaps are rebuilt on every attach because detaching recycles them.
        cornerDrawable?.let { cornerBitmap = BitmapUtils.drawableToBitmap(it) }
        edgeDrawable?.let { edgeBitmap = BitmapUtils.drawableToBitmap(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // recycle handle bitmaps
        cornerBitmap?.recycle()
        edgeBitmap?.recycle()

        // clear listeners
        animationEndListener = null
        // Only the animation end listener and the selection listener are cleared; the drag state
        // listener stays set.
        dragListener = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Recomputes offsets and fit scales after every measure, then remaps the corners.
        updateImageLayout()
    }

    // touch down: touch rectangle
    private val touchRect = RectF()

    // drags corner points and edges of the polygon
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isPointsDraggable) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The touch square has side handleSize and is centred on the finger in drawing
                    // coordinates. For example, handleSize 48 accepts a handle up to 24 px away on
                    // each axis.
                    val halfWidth: Float = (handleSize shr 1).toFloat()
                    val touchX = event.x - offsetX
                    val touchY = event.y - offsetY
                    touchRect.set(
                        touchX - halfWidth,
                        touchY - halfWidth,
                        touchX + halfWidth,
                        touchY + halfWidth
                    )

                    // Corners are tested before edge handles, and find takes the first match in
                    // list order, so a corner wins wherever handles overlap.
                    previousCornerPoints.find { c ->
                        touchRect.contains(c.x, c.y)
                    }?.let {
                        draggedPoint = it
                        invalidate()
                        dragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }

                    edges.find { edge ->
                        touchRect.contains(
                            edge.handle.x,
                            edge.handle.y
                        )
                    }?.let { edge ->
                        selectedEdge = edge
                        // prevX and prevY keep raw view coordinates, because move deltas are taken
                        // from raw coordinates too. lineA and lineB are the neighbouring edges,
                        // fixed for the whole drag, along which the ends of the moved edge will
                        // slide.
                        with(selectedEdge!!) {
                            prevX = event.x
                            prevY = event.y

                            lineA.calculateLine(pointA, pointFarA)
                            lineB.calculateLine(pointB, pointFarB)

                            // dragPoint starts at the handle and then follows the finger on its
                            // own, so the edge can snap to a guide line and leave it again as the
                            // finger moves.
                            dragPoint.set(handle)
                            invalidate()
                            dragStateListener?.onPolygonDragStateChanged(true)
                            return true
                        }
                    }
                    // On a miss, false is returned so the touch falls through and the rest of this
                    // gesture is not delivered here.
                    return false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dragged = draggedPoint
                    val edge = selectedEdge
                    if (dragged != null) {
                        // The dragged corner follows the finger, clamped to the image. Re-sorting
                        // may move it to another index, and the edges are re-paired when that
                        // happens.
                        dragged.set(event.x - offsetX, event.y - offsetY)
                        clampPointToImage(dragged)
                        recomputeCorners()
                        invalidate()
                    } else if (edge != null) {
                        val deltaX = (event.x - edge.prevX)
                        val deltaY = (event.y - edge.prevY)

                        // Advances the virtual drag point by the finger's motion since the last
                        // successful step.
                        dragPoint.offset(deltaX, deltaY)
                        // keep previous edge points for restoring
                        previousPointA.set(edge.pointA)
                        previousPointB.set(edge.pointB)

                        val pair = findNearestLine(edge, dragPoint)
                        val nearestLine = pair.first
                        val nearestDistance = pair.second
                        // Snapping copies the guide line's endpoints onto the edge; the
                        // intersection step below then trims them back to the neighbouring edges.
                        if (nearestLine != null && nearestDistance < magneticRadius) {
                            edge.pointA.set(nearestLine.start)
                            edge.pointB.set(nearestLine.end)
                            edge.isDetectedLine = true
                        } else {
                            edge.isDetectedLine = false
                            // Otherwise the edge is shifted so that its handle lands on dragPoint.
                            // For example, a handle at (100,200) and dragPoint at (110,195) move
                            // both ends by (10,-5).
                            val handle = edge.handle
                            val dx = dragPoint.x - handle.x
                            val dy = dragPoint.y - handle.y

                            edge.pointA.offset(dx, dy)
                            edge.pointB.offset(dx, dy)
                        }
                        edge.edgeLine.calculateLine(edge.pointA, edge.pointB)

                        // intersect with the neighbouring edges
                        val pA = edge.edgeLine.getIntersectionPoint(edge.lineA)
                        // NaN coordinates mean no usable intersection, so the step is undone and
                        // the event is reported as unhandled.
                        if (pA.x.isNaN() || pA.y.isNaN()) {
                            // restore previous state
                            restoreEditedEdge()
                            dragPoint.offset(-deltaX, -deltaY)
                            return false
                        }
                        // Setting pointA moves the shared corner, so the neighbouring edge along
                        // lineA follows.
                        edge.pointA.set(pA)

                        val pB = edge.edgeLine.getIntersectionPoint(edge.lineB)
                        if (pB.x.isNaN() || pB.y.isNaN()) {
                            // restore previous state
                            restoreEditedEdge()
                            dragPoint.offset(-deltaX, -deltaY)
                            return false
                        }
                        edge.pointB.set(pB)

                        // Both ends are kept inside the image after the intersection step.
                        clampPointToImage(edge.pointA)
                        clampPointToImage(edge.pointB)

                        // Stored only after a successful step, as the reference for the next
                        // delta.
                        edge.prevX = event.x
                        edge.prevY = event.y

                        invalidate()
                    }
                    // Runs after both corner and edge drags, so listeners see selection changes
                    // during the gesture.
                    updateFullPolygonSelected()
                    return true
                }

                // Clearing the grab makes the next draw show all handles again.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // clear all references
                    draggedPoint = null

                    selectedEdge = null

                    // remove magnifier
                    magnifier?.eraseMagnifier()

                    dragStateListener?.onPolygonDragStateChanged(false)
                    // Exclusion rectangles are refreshed only when a gesture ends, not on every
                    // move.
                    updateGestureExclusionRects()
                    invalidate()
                    return true
                }
            }
        } else {
            // With dragging disabled, every event is consumed and ignored.
            return true
        }

        // Reached for actions other than down, move, up and cancel.
        return super.onTouchEvent(event)
    }

    // find nearest line for given edge
    private fun findNearestLine(edge: Edge, finger: PointF): Pair<Line2D?, Double> {
        var nearestDistance = Double.MAX_VALUE
        var nearestLine: Line2D? = null

        val models: ArrayList<Line>
        val lines: ArrayList<Line2D>
        // Horizontal edges consider only horizontal guide lines, and vertical edges only vertical
        // ones.
        val horizontal: Boolean = edge.isHorizontal()

        if (horizontal) {
            models = horizontalLineModels
            lines = horizontalLines
        } else {
            models = verticalLineModels
            lines = verticalLines
        }

        // Distance is measured on the line model, while the line returned is the one at the same
        // index. With no lines the result is null with Double.MAX_VALUE, which never passes the
        // radius check.
        models.forEachIndexed { index, line ->
            val distance: Double = line.getDistanceToPoint(finger)
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearestLine = lines[index]
            }
        }
        return Pair(nearestLine, nearestDistance)
    }

    /**
     * Since Android 10.0 the handle areas are excluded from system gestures
     */
    private fun updateGestureExclusionRects() {
        // systemGestureExclusionRects exists only from API level 29, hence the version check.
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            // Covers every corner handle plus the handles of edges that are not horizontal.
            val exclusionRects = edges.filter { !it.isHorizontal() }.toMutableList().let {
                ArrayList<Rect>(it.size + previousCornerPoints.size).apply {
                    previousCornerPoints.forEach { point ->
                        add(getHandleRect(point))
                    }
                    it.forEach { edge ->
                        add(getHandleRect(edge.handle))
                    }
                }
            }
            systemGestureExclusionRects = exclusionRects
        }
    }

    private fun getHandleRect(point: PointF): Rect {
        // Uses integer half of handleSize, shifts the rectangle back into view coordinates by the
        // offsets and clamps it to the view. For example, a handle at (10,300) with size 48 and
        // offset (0,100) gives left -14, clamped to 0, and top 376.
        val radius = handleSize / 2
        return Rect(
            (point.x - radius + offsetX).toInt().coerceIn(0, width),
            (point.y - radius + offsetY).toInt().coerceIn(0, height),
            (point.x + radius + offsetX).toInt().coerceIn(0, width),
            (point.y + radius + offsetY).toInt().coerceIn(0, height)
        )
    }

    private fun drawHandle(canvas: Canvas, point: PointF, bitmap: Bitmap?, angle: Float) {
        bitmap?.let {
            canvas.save()

            // Turns the handle image to the edge angle around the handle's own centre.
            if (angle != 0f) {
                canvas.rotate(angle, point.x, point.y)
            }
            // Divides out the view's own rotation scale so that handles keep a steady size on
            // screen; for example, a view scale of 2 draws the bitmap at half size.
            val size = 1 / getScaleForRotation(rotation, 0f)
            canvas.scale(size, size, point.x, point.y)

            // Centres the bitmap on the point using half its width and height.
            canvas.drawBitmap(
                bitmap,
                point.x - (it.width shr 1),
                point.y - (it.height shr 1),
                anchorPaint
            )

            canvas.restore()
        }
    }

    /**
     * Sets guide lines
     */
    private fun setLinesInternal(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        // create copies of guide lines
        val newHorizontal = ArrayList(horizontalLines.map {
            // Copies every line and point so the caller's objects are never handed to the helper
            // or to the line models.
            Line2D(PointF(it.start.x, it.start.y), PointF(it.end.x, it.end.y))
        })

        // Set the scaled horizontal lines and their line equations
        this.horizontalLines.clear()
        // The drawing lines come from the helper, and the models are built from newHorizontal in
        // the same order, keeping the indices aligned for findNearestLine.
        this.horizontalLines.addAll(polygonHelper.scaleLines(newHorizontal))
        this.horizontalLineModels.clear()
        newHorizontal.forEach { line ->
            this.horizontalLineModels.add(Line().apply {
                calculateLine(line.start, line.end)
            })
        }

        // create copies of guide lines
        val newVertical =
            ArrayList(verticalLines.map {
                Line2D(PointF(it.start.x, it.start.y), PointF(it.end.x, it.end.y))
            })

        this.verticalLines.clear()
        this.verticalLines.addAll(polygonHelper.scaleLines(newVertical))
        this.verticalLineModels.clear()
        newVertical.forEach { line ->
            this.verticalLineModels.add(Line().apply {
                calculateLine(line.start, line.end)
            })
        }

        // Edges are rebuilt and re-flagged against the new lines.
        rebuildEdges()
        updateDetectedEdges()
        invalidate()
    }

    /*
     * Compute a scale factor so that the image when rotated will entirely fit into the view bounds
     */
    private fun computeFitScale(view: View, rotation: Float, imageBounds: RectF): Float {
        // Falls back to the measured size while width and height are still zero, as during the
        // first onMeasure.
        val viewWidth = if (view.width != 0) view.width else view.measuredWidth
        val viewHeight = if (view.height != 0) view.height else view.measuredHeight
        val viewBounds = RectF(
            0f,
            0f,
            (viewWidth - view.paddingLeft - view.paddingRight).toFloat(),
            (viewHeight - view.paddingBottom - view.paddingTop).toFloat()
        )

        val matrix = Matrix()
        // Rotating the bounds about their centre yields the axis-aligned box of the turned image;
        // at 90 degrees a 2000x1000 box becomes 1000x2000. This rewrites the caller's rectangle.
        matrix.setRotate(rotation, imageBounds.centerX(), imageBounds.centerY())
        matrix.mapRect(imageBounds)

        matrix.reset()
        // FILL gives separate x and y scales, and taking the smaller keeps the whole image inside.
        // For example, 1000x2000 into 1000x1000 gives 1 and 0.5, so the result is 0.5.
        matrix.setRectToRect(imageBounds, viewBounds, Matrix.ScaleToFit.FILL)
        val scaleVals = FloatArray(9)
        matrix.getValues(scaleVals)
        return min(scaleVals[Matrix.MSCALE_X], scaleVals[Matrix.MSCALE_Y])
    }
}
