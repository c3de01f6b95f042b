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
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.GREEN
    }
    private var wordBoxes: List<GenericTextWordBox> = emptyList()
    private var frameWidth = 0
    private var frameHeight = 0

    fun setHighlightColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setFrameSize(width: Int, height: Int) {
        frameWidth = width
        frameHeight = height
    }

    fun updateCharacters(wordBoxes: List<GenericTextWordBox>) {
        this.wordBoxes = wordBoxes
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sx = if (frameWidth > 0) width.toFloat() / frameWidth else 1f
        val sy = if (frameHeight > 0) height.toFloat() / frameHeight else 1f
        wordBoxes.forEach {
            val r = it.boundingRect
            canvas.drawRect(r.left * sx, r.top * sy, r.right * sx, r.bottom * sy, paint)
        }
    }
}
