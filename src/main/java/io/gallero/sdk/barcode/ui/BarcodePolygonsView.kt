/*
 * Selection overlay of the barcode scanner: draws the polygon of each barcode found in the latest
 * frame (styles from the appearance delegate, highlighted ones from the highlight delegate) and
 * reports taps on a polygon.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult

/**
 * Draws only after setEnabled(true) and once handleFrameResult has supplied items with a non-zero
 * frame size. The result path writes the items and frame size, and onDraw and onTouchEvent read
 * them.
 */
class BarcodePolygonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Default look of a polygon. onDraw builds a fresh default for every barcode and hands it to
     * the appearance delegate, which returns the style to use.
     */
    data class BarcodePolygonStyle(
        val strokeColor: Int = Color.WHITE,
        val strokeHighlightedColor: Int = Color.GREEN,
        val fillColor: Int = Color.argb(51, 255, 255, 255),
        val fillHighlightedColor: Int = Color.argb(51, 0, 255, 0),
        val strokeWidth: Float = 3f,
        val cornerRadius: Float = 0f
    )

    data class BarcodeTextViewStyle(
        val textColor: Int = Color.WHITE,
        val textHighlightedColor: Int = Color.GREEN,
        val textContainerColor: Int = Color.BLACK,
        val textContainerHighlightedColor: Int = Color.BLACK,
        val textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE
    )

    /**
     * Both methods get the defaults and return the style for one barcode. onDraw asks
     * getPolygonStyle once per barcode on every draw.
     */
    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle
        fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle, barcodeItem: BarcodeItem): BarcodeTextViewStyle
    }

    fun interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }

    fun interface BarcodeClickListener {
        fun onBarcodeClicked(barcodeItem: BarcodeItem)
    }

    private var appearanceDelegate: BarcodeAppearanceDelegate? = null
    private var highlightDelegate: BarcodeHighlightDelegate? = null
    var clickListener: BarcodeClickListener? = null
    /**
     * Starts false, so nothing is drawn and taps pass through until setEnabled(true) is called.
     */
    private var overlayEnabled = false
    /**
     * Replaced whole by each frame result. A Failure result empties it, which clears the polygons
     * on the next draw.
     */
    private var items: List<BarcodeItem> = emptyList()
    /**
     * Size of the frame the result points are measured in. It is zero until the first result
     * arrives.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Shared by the fill and stroke passes, and each pass sets its own style and colour before
     * drawing.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Shows or hides the overlay. */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        overlayEnabled = enabled
        invalidate()
    }

    fun setBarcodeAppearanceDelegate(delegate: BarcodeAppearanceDelegate?) { appearanceDelegate = delegate }

    fun setBarcodeHighlightedDelegate(delegate: BarcodeHighlightDelegate?) { highlightDelegate = delegate }

    /** Shows the barcodes of a frame result of the given frame size. */
    fun handleFrameResult(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>, width: Int, height: Int): Boolean {
        items = (result as? FrameHandlerResult.Success)?.value?.barcodeItems ?: emptyList()
        frameWidth = width
        frameHeight = height
        // postInvalidate schedules the redraw on the UI thread, so this method works from any
        // thread.
        postInvalidate()
        // Returns false, so the overlay never marks the frame as handled by itself.
        return false
    }

    private fun path(item: BarcodeItem): Path? {
        // There is no path until a non-zero frame size is known, or when the barcode has no
        // points.
        if (frameWidth == 0 || frameHeight == 0 || item.resultPoints.isEmpty()) return null
        return Path().apply {
            item.resultPoints.forEachIndexed { i, p ->
                val x = p.x / frameWidth * width
                val y = p.y / frameHeight * height
                if (i == 0) moveTo(x, y) else lineTo(x, y)
            }
            // Closing joins the last point back to the first, so the outline is complete.
            close()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!overlayEnabled) return
        items.forEach { item ->
            val path = path(item) ?: return@forEach
            // The delegate may return the given default or a changed copy. Without a delegate, the
            // default is used.
            val style = appearanceDelegate?.getPolygonStyle(BarcodePolygonStyle(), item) ?: BarcodePolygonStyle()
            // A missing delegate counts as not highlighted.
            val highlighted = highlightDelegate?.shouldHighlight(item) == true
            // Fill is drawn first so the stroke lies on top of it.
            paint.style = Paint.Style.FILL
            paint.color = if (highlighted) style.fillHighlightedColor else style.fillColor
            canvas.drawPath(path, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = style.strokeWidth
            paint.color = if (highlighted) style.strokeHighlightedColor else style.strokeColor
            canvas.drawPath(path, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, returns false so touches go to the views below. When enabled, returns
        // true for every action, which consumes ACTION_DOWN so that the later ACTION_UP reaches
        // this view.
        if (!overlayEnabled || event.action != MotionEvent.ACTION_UP) return overlayEnabled
        val bounds = RectF()
        // The hit test uses each polygon's bounding rectangle, not its exact shape. computeBounds
        // fills the shared bounds before contains reads them. When polygons overlap, the first
        // item in list order wins.
        items.firstOrNull { item -> path(item)?.also { it.computeBounds(bounds, true) } != null && bounds.contains(event.x, event.y) }
            ?.let { clickListener?.onBarcodeClicked(it) }
        // The tap is consumed even when it hits no barcode.
        return true
    }
}
