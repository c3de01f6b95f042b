/*
 * Draws the document polygon the contour detector finds on the camera preview (frame coordinates
 * scaled to the view), in the "OK" colours when the detection is good, and the auto-snapping
 * progress around it while a snap is counting down. It is a result handler of the contour detector
 * and the state listener of the document auto-snapping.
 */
package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.docdetection.ui.DocumentScannerView

class PolygonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), BasePolygonView, ContourDetectorFrameHandler.ResultHandler,
    IAutoSnappingController.AutoSnappingStateListener {

    /** Colours and widths; the document scanner view hands over its own. */
    var configuration = DocumentScannerView.PolygonConfiguration()

    private var polygon: List<PointF> = emptyList()
    private var frameWidth = 0
    private var frameHeight = 0
    private var detectionOk = false
    /** When the running auto-snap countdown ends (uptime ms), or 0 when none runs. */
    private var autoSnapEndsAt = 0L
    private var autoSnapDurationMs = 0L

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun handle(result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
        if (result is FrameHandlerResult.Success) {
            polygon = result.value.polygon
            frameWidth = result.value.frameWidth
            frameHeight = result.value.frameHeight
            detectionOk = result.value.detectionStatus == DocumentDetectionStatus.OK
            postInvalidate()
        }
        return false
    }

    override fun onAutoSnappingIn(millis: Long) {
        autoSnapDurationMs = millis
        autoSnapEndsAt = SystemClock.uptimeMillis() + millis
        postInvalidate()
    }

    override fun onAutoSnappingFinished() = onAutoSnappingCanceled()

    override fun onAutoSnappingCanceled() {
        autoSnapEndsAt = 0L
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (polygon.size < 3 || frameWidth <= 0 || frameHeight <= 0 || !configuration.isPolygonViewVisible) return
        val path = Path()
        polygon.forEachIndexed { i, p ->
            val x = p.x * width / frameWidth
            val y = p.y * height / frameHeight
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        paint.style = Paint.Style.FILL
        paint.color = if (detectionOk) configuration.polygonFillColorOK else configuration.polygonFillColor
        canvas.drawPath(path, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = configuration.polygonStrokeWidth.toFloat()
        paint.color = if (detectionOk) configuration.polygonStrokeColorOK else configuration.polygonStrokeColor
        canvas.drawPath(path, paint)
        val left = autoSnapEndsAt - SystemClock.uptimeMillis()
        if (autoSnapEndsAt > 0 && left > 0 && configuration.polygonAutoSnapProgressEnabled) {
            paint.strokeWidth = configuration.polygonAutoSnappingProgressStrokeWidth.toFloat()
            paint.color = configuration.polygonAutoSnappingProgressStrokeColor
            canvas.drawPath(path, paint)
            postInvalidateDelayed(16)
        }
    }

    companion object {
        /** The contour detector's result handler, as document.DocumentFrameHandler (kind 2) calls it. */
        @JvmStatic
        fun a(view: PolygonView, result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean =
            view.handle(result)

        /** The auto-snap countdown start, as app.dispatch3.LongArgRunnable (kind 5) posts it. */
        @JvmStatic
        fun a(view: PolygonView, millis: Long) = view.onAutoSnappingIn(millis)
    }
}
