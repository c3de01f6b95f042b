/*
 * Outlines the words the text recognizer found in the last frame, scaled from the frame to this
 * view.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import io.gallero.sdk.generictext.GenericTextWordBox

class WordboxPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Stroke width is two density-independent pixels; at density 3.0 this is 6 px.
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.GREEN
    }
    private var wordBoxes: List<GenericTextWordBox> = emptyList()
    /**
     * The frame width and height stay 0 until set. onDraw then uses a scale of 1, so boxes are
     * drawn at raw frame coordinates.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameOrientation = 0

    fun setHighlightColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setFrameWidth(width: Int) {
        frameWidth = width
    }

    fun setFrameHeight(height: Int) {
        frameHeight = height
    }

    /** Frames turned by 90 or 270 degrees show their width along the view's height. */
    fun setFrameOrientation(orientation: Int) {
        frameOrientation = orientation
    }

    /**
     * The boxes are in frame coordinates; the list is replaced whole and the view redrawn.
     */
    fun updateCharacters(wordBoxes: List<GenericTextWordBox>) {
        this.wordBoxes = wordBoxes
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Any orientation that is not a multiple of 180, including -90, swaps the frame sides.
        // Example: a 1280x720 frame at 90 in a 1080x1920 view gives fw=720 and fh=1280, so sx=1.5
        // and sy=1.5.
        val turned = frameOrientation % 180 != 0
        val fw = if (turned) frameHeight else frameWidth
        val fh = if (turned) frameWidth else frameHeight
        val sx = if (fw > 0) width.toFloat() / fw else 1f
        val sy = if (fh > 0) height.toFloat() / fh else 1f
        wordBoxes.forEach {
            val r = it.boundingRect
            // Rectangles are only scaled, never rotated or offset.
            canvas.drawRect(r.left * sx, r.top * sy, r.right * sx, r.bottom * sy, paint)
        }
    }
}
