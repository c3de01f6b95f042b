/*
 * Patches a SurfaceView's pixels into an existing activity screenshot. windowCaptureFunction plugs
 * into an Rx chain. It searches the decor view for a SurfaceView and passes the screenshot through
 * unchanged when none exists. Otherwise it allocates an empty bitmap the size of the surface,
 * fills it through PixelCopy on the handler from PixelCopyHandlerProvider, and draws it onto the
 * full screenshot at the surface's screen position.
 */
package com.instabug.library.instacapture.screenshot.pixelcopy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.instabug.library.diagnostics.IBGDiagnostics
import com.instabug.library.util.InstabugSDKLogger
import io.reactivexport.Scheduler
import io.reactivexport.Single
import io.reactivexport.SingleEmitter
import io.reactivexport.SingleSource
import io.reactivexport.functions.Function

internal fun windowCaptureFunction(activity: Activity, processScheduler: Scheduler): Function<Bitmap, SingleSource<Bitmap>> {
    return Function { preScreenshot: Bitmap ->
        captureWindowOrFallback(activity, processScheduler, preScreenshot)
    }
}

private fun captureWindowOrFallback(activity: Activity, processScheduler: Scheduler, preScreenshot: Bitmap): SingleSource<Bitmap> {
    // Only the first SurfaceView found is captured; any others stay as they appear in the
    // screenshot.
    val surfaceView = activity.window.decorView.findSurfaceView()

    return surfaceView
        ?.let { captureSurfaceSingle(it, preScreenshot, processScheduler) }
        ?: Single.just(preScreenshot)
}

internal fun View.getScreenLocation(): IntArray {
    val surfaceViewLocation = IntArray(2)
    getLocationOnScreen(surfaceViewLocation)
    return surfaceViewLocation
}

/**
 * The returned Single never fails: an error from allocation or from PixelCopy is replaced by the
 * untouched fullScreenshot.
 */
internal fun captureSurfaceSingle(
    surfaceView: SurfaceView,
    fullScreenshot: Bitmap,
    processScheduler: Scheduler
): Single<Bitmap> {
    return Single.create { emitter: SingleEmitter<Pair<Bitmap, IntArray>> ->
        captureSurfaceToEmitter(surfaceView, fullScreenshot, emitter)
    }
        .a(processScheduler)
        .flatMap { pair: Pair<Bitmap, IntArray> ->
            createSurfaceCopySingle(pair, surfaceView)
        }
        .map { pair: Pair<Bitmap, IntArray> ->
            drawBitmapAtLocation(pair, fullScreenshot)
            // drawBitmapAtLocation changes fullScreenshot in place, so the same bitmap is emitted,
            // now carrying the surface pixels.
            fullScreenshot
        }
        .onErrorReturnItem(fullScreenshot)
}

private fun captureSurfaceToEmitter(
    surfaceView: SurfaceView,
    fullScreenshot: Bitmap,
    emitter: SingleEmitter<Pair<Bitmap, IntArray>>
) {
    kotlin.runCatching {
        val surfaceLocation = surfaceView.getScreenLocation()
        // Falls back to RGB_565 when the screenshot's config is null. A zero width or height makes
        // createBitmap throw, and that is reported through the emitter as an error.
        val screenshot = Bitmap.createBitmap(
            surfaceView.width,
            surfaceView.height,
            fullScreenshot.config ?: Bitmap.Config.RGB_565
        )
        emitter.onSuccess(Pair(screenshot, surfaceLocation))
    }.onFailure { exception ->
        InstabugSDKLogger.e(
            "IBG-Core",
            "Something went wrong while capturing surfaceView ${exception.message ?: ""}",
            exception
        )
        emitter.onError(exception)
    }
}

internal fun createSurfaceCopySingle(
    pair: Pair<Bitmap, IntArray>,
    surfaceView: SurfaceView
): Single<Pair<Bitmap, IntArray>> {
    return Single.create { emitter ->
        copyPairToSurface(pair, surfaceView, emitter)
    }
}

private fun copyPairToSurface(
    pair: Pair<Bitmap, IntArray>,
    surfaceView: SurfaceView,
    emitter: SingleEmitter<Pair<Bitmap, IntArray>>
) {
    val (screenshot, surfaceLocation) = pair

    runCatching {
        // On success the emitter is completed later from the PixelCopy listener, not here. Only a
        // failure that is thrown while issuing the request errors it right away.
        requestPixelCopy(surfaceView, screenshot, createCopyListener(emitter, screenshot, surfaceLocation))
    }.onFailure {
        IBGDiagnostics.reportNonFatal(it, "Error capturing SurfaceView: ${it.message ?: ""}")
        emitter.onError(it)
    }
}

internal fun drawBitmapAtLocation(
    pair: Pair<Bitmap, IntArray>,
    fullScreenshot: Bitmap
) {
    val (screenshot, surfaceLocation) = pair

    // DST_ATOP keeps the screenshot's pixels where they are opaque and shows the surface copy
    // where the screenshot is transparent, so views drawn over the surface stay on top. The result
    // takes the surface copy's alpha.
    val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP) }
    val canvas = Canvas(fullScreenshot)

    // The screen location is used as the canvas offset. For example, a surface at screen position
    // (0, 240) is drawn 240 pixels down from the screenshot's top edge.
    canvas.drawBitmap(
        screenshot,
        surfaceLocation[0].toFloat(),
        surfaceLocation[1].toFloat(),
        paint
    )
}

internal fun requestPixelCopy(
    surfaceView: SurfaceView,
    screenshot: Bitmap,
    listener: PixelCopy.OnPixelCopyFinishedListener
) {
    PixelCopy.request(surfaceView, screenshot, listener, PixelCopyHandlerProvider.getHandler())
}

/**
 * Searches depth-first, visiting children in index order, and returns the first match. A null
 * receiver, or a leaf that is not a SurfaceView, gives null.
 */
internal fun View?.findSurfaceView(): SurfaceView? {
    return when (this) {
        is SurfaceView -> this
        is ViewGroup -> {
            (0 until childCount).firstNotNullOfOrNull { i ->
                getChildAt(i).findSurfaceView()
            }
        }

        else -> null
    }
}

internal fun createCopyListener(
    emitter: SingleEmitter<Pair<Bitmap, IntArray>>,
    screenshot: Bitmap,
    surfaceLocation: IntArray,
): PixelCopy.OnPixelCopyFinishedListener {
    return PixelCopy.OnPixelCopyFinishedListener { copyResult: Int ->
        handleCopyResult(screenshot, emitter, surfaceLocation, copyResult)
    }
}

private fun handleCopyResult(
    screenshot: Bitmap,
    emitter: SingleEmitter<Pair<Bitmap, IntArray>>,
    surfaceLocation: IntArray,
    copyResult: Int,
) {
    when (copyResult) {
        PixelCopy.SUCCESS -> {
            emitter.onSuccess(Pair(screenshot, surfaceLocation))
        }

        else -> {
            // The bitmap is recycled here because it will never reach the draw step. The error
            // that follows makes the outer chain fall back to the unchanged screenshot.
            screenshot.recycle()
            ("Error capturing SurfaceView via PixelCopy.request, resultCode: $copyResult")
                .let {
                    InstabugSDKLogger.e("IBG-Core", it)
                    emitter.onError(Exception(it))
                }
        }
    }
}
