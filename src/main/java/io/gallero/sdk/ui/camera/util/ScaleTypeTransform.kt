/*
 * Computes the geometry needed to place a camera buffer inside a view: per-axis scale factors for
 * fill and fit layouts, the offset that centers an oversized child in its container, and clockwise
 * rotation in degrees from the display. All functions are stateless and independent. The scale
 * pairs are relative to the view's own size, so 1.0 on an axis means the scaled buffer spans
 * exactly that axis of the view.
 */
package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.graphics.Point
import android.util.Pair
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.WindowManager
import io.gallero.sdk.exceptions.camera.CameraTransformationException
import kotlin.math.max
import kotlin.math.min

object ScaleTypeTransform {

    /**
     * Get the scale of the `PreviewView.FILL_CENTER` view.
     */
    @JvmStatic
    fun getFillScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> {
        // A zero width or height on the view or buffer returns the identity pair (1, 1) instead of
        // computing a ratio.
        if (view.width == 0 || view.height == 0 || bufferSize.width == 0 || bufferSize.height == 0) {
            return Pair(1F, 1F)
        }
        val scaleBufferWidth = bufferSize.width.toFloat() / view.measuredWidth
        val scaleBufferHeight = bufferSize.height.toFloat() / view.measuredHeight
        // The larger ratio makes the uniformly scaled buffer cover the whole view. Example: view
        // 1000x2000, buffer 480x640 gives ratios 2.083 and 3.125, so 3.125 is used; then scaleX =
        // 0.48 * 3.125 = 1.5 and scaleY = 0.32 * 3.125 = 1.0, meaning the buffer overflows the
        // width by half.
        val centerScaleX: Float = max(
            view.measuredWidth.toFloat() / bufferSize.width,
            view.measuredHeight.toFloat() / bufferSize.height)
        val scaleX = scaleBufferWidth * centerScaleX
        val scaleY = scaleBufferHeight * centerScaleX
        return Pair(scaleX, scaleY)
    }

    /**
     * Get the scale to the non-`PreviewView.FILL_CENTER` view, with respect to both aspect ratios.
     */
    @JvmStatic
    fun getFitScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> {
        if (view.width == 0 || view.height == 0 || bufferSize.width == 0 || bufferSize.height == 0) {
            return Pair(1F, 1F)
        }
        val scaleBufferWidth = bufferSize.width.toFloat() / view.measuredWidth
        val scaleBufferHeight = bufferSize.height.toFloat() / view.measuredHeight
        // The smaller ratio keeps the whole buffer inside the view. With the same 1000x2000 view
        // and 480x640 buffer, 2.083 is chosen, giving scaleX = 1.0 and scaleY ≈ 0.667, so blank
        // space remains vertically.
        val centerScaleX: Float = min(
            view.measuredWidth.toFloat() / bufferSize.width,
            view.measuredHeight.toFloat() / bufferSize.height)
        val scaleX = scaleBufferWidth * centerScaleX
        val scaleY = scaleBufferHeight * centerScaleX
        return Pair(scaleX, scaleY)
    }

    /**
     * Get the offset of the coordinates from top-left to a view that is center cropped within its container.
     */
    @JvmStatic
    fun getOriginOfCenteredView(container: View, view: View): Point {
        val diffX = view.width - container.width
        val diffY = view.height - container.height
        // Integer division truncates toward zero. A 1500-wide view in a 1000-wide container gives
        // diffX 500 and x = -250. An odd difference such as 501 also gives -250. A smaller view
        // yields a positive offset.
        val x = -(diffX / 2)
        val y = -(diffY / 2)
        return Point(x, y)
    }

    /**
     * Get the degrees clockwise rotation for [View] based on its orientation and natural orientation, e.g., if
     * the display is landscape by default and the device is in landscape orientation, the value would be 0.
     */
    @JvmStatic
    fun getRotationDegrees(view: View): Int {
        val windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The rotation comes from the default display, not from the passed view's own state; only
        // the view's context is used.
        val defaultRotation = windowManager.defaultDisplay.rotation
        return rotationDegreesFromSurfaceRotation(defaultRotation)
    }

    /**
     * Determine if the display is naturally portrait or landscape.
     */
    @JvmStatic
    fun isNaturalPortrait(context: Context, rotationDegrees: Int): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val realSize = Point()
        display.getRealSize(realSize)
        val naturalWidth = realSize.x
        val naturalHeight = realSize.y
        val naturallyPortrait = naturalWidth < naturalHeight
        // Portrait is decided from the display's current real size. At 0 or 180 degrees that
        // answer is returned as is, and at 90 or 270 it is inverted. Example: 1080x2400 at 90
        // degrees returns false. Any other angle returns false.
        return if (rotationDegrees == 0 || rotationDegrees == 180) {
            naturallyPortrait
        } else {
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                !naturallyPortrait
            } else {
                false
            }
        }
    }

    /**
     * Get the degrees clockwise rotation for display based on its orientation and natural orientation, e.g., if
     * the display is landscape by default and the device is in landscape orientation, the value would be 0.
     */
    @JvmStatic
    fun rotationDegreesFromSurfaceRotation(rotationConstant: Int): Int {
        // Only the four Surface constants are accepted. Any other value throws
        // CameraTransformationException, so getRotationDegrees propagates that exception too.
        return when (rotationConstant) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else ->
                throw CameraTransformationException("Unsupported surface rotation constant: $rotationConstant")
        }
    }
}
