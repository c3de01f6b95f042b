/*
 * The document camera's shutter: a round button, filled in the auto-snapping colour while
 * auto-snapping is on and in the manual colour otherwise.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ShutterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * The ring's stroke is 4 dp converted to pixels, for example 8 px at density 2.
     */
    private val outer = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4 * resources.displayMetrics.density; color = Color.WHITE }
    private val inner = Paint(Paint.ANTI_ALIAS_FLAG)
    var autoColor = Color.rgb(0x1E, 0x88, 0xE5)
    var manualColor = Color.WHITE
    private var auto = false

    init {
        isClickable = true
        contentDescription = context.getString(io.gallero.sdk.ui.base.R.string.gallero_ui_shutter)
    }

    fun showAutoButton() {
        auto = true
        invalidate()
    }

    fun showManualButton() {
        auto = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both circles are sized from half the shorter side. A 200 by 160 view gives r 80, a fill
        // of radius 56, and a ring of radius 72 drawn with an 8 px stroke.
        val r = minOf(width, height) / 2f
        inner.color = if (auto) autoColor else manualColor
        // Alpha is set after the colour because setting a colour also sets alpha. A disabled
        // button draws at 100 of 255.
        inner.alpha = if (isEnabled) 255 else 100
        canvas.drawCircle(width / 2f, height / 2f, r * 0.7f, inner)
        canvas.drawCircle(width / 2f, height / 2f, r - outer.strokeWidth, outer)
    }
}
