/*
 * Shows, in a circle at the top left, the image of an EditPolygonImageView enlarged around the
 * corner the user drags, so the finger does not hide where the corner goes.
 */
package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

/**
 * Nothing is drawn until setupMagnifier has provided a bitmap and drawMagnifier a point.
 * eraseMagnifier hides the circle again.
 */
class MagnifierView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Sizes are given in dp and converted to pixels, so a 48 dp radius is 96 px at density 2.
     */
    private val radius = 48 * resources.displayMetrics.density
    private val margin = 16 * resources.displayMetrics.density
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shaderMatrix = Matrix()
    private var bitmap: Bitmap? = null
    private var point: PointF? = null
    private var imageRotation = 0f

    fun setupMagnifier(imageView: EditPolygonImageView) {
        // Only a BitmapDrawable yields a bitmap. With any other drawable the bitmap stays null,
        // and onDraw returns early.
        bitmap = (imageView.getDrawable() as? BitmapDrawable)?.bitmap
        // CLAMP repeats the edge pixels when the enlarged window reaches past the image.
        imagePaint.shader = bitmap?.let { BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        imageRotation = imageView.rotation
    }

    fun setImageRotation(rotation: Float) {
        imageRotation = rotation
        invalidate()
    }

    /** [relativePoint] is the dragged corner as a fraction of the image's width and height. */
    fun drawMagnifier(relativePoint: PointF) {
        point = relativePoint
        invalidate()
    }

    fun eraseMagnifier() {
        point = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = bitmap ?: return
        val p = point ?: return
        // The circle's centre sits at a fixed place near the top-left corner, one margin plus one
        // radius in from each edge.
        val cx = margin + radius
        val cy = margin + radius
        shaderMatrix.reset()
        // The steps apply in order: move the dragged point to the origin, zoom it 2×, rotate it
        // with the image, then move it to the circle's centre. Point (0.5, 0.5) on an 800×600
        // image first shifts by (-400, -300).
        shaderMatrix.postTranslate(-p.x * image.width, -p.y * image.height)
        shaderMatrix.postScale(ZOOM, ZOOM)
        shaderMatrix.postRotate(imageRotation)
        shaderMatrix.postTranslate(cx, cy)
        imagePaint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawCircle(cx, cy, radius, imagePaint)
        canvas.drawCircle(cx, cy, radius, borderPaint)
        // The crosshair arms reach a quarter radius each way, marking the exact corner position.
        canvas.drawLine(cx - radius / 4, cy, cx + radius / 4, cy, borderPaint)
        canvas.drawLine(cx, cy - radius / 4, cx, cy + radius / 4, borderPaint)
    }

    private companion object {
        const val ZOOM = 2f
    }
}
