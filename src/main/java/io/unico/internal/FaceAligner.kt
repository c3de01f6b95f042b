/*
 * Produces a 112x112 face crop by mapping three detected landmarks onto a fixed reference layout
 * with a Canvas matrix. alignFace scales the reference points up to the source's longer side and
 * copies the bitmap onto a square of that side. It then warps the square so the input points land
 * on the scaled references, shrinks the result to 112 pixels and recycles both intermediate
 * bitmaps. Input points are fractions of the source width and height. fitCenter is a separate
 * helper that scales a bitmap to cover a target size, centred and cropped.
 */
package io.unico.internal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

internal object FaceAligner {
    @JvmStatic
    fun alignFace(bitmap: Bitmap, points: Array<DoubleArray>): Bitmap {
        val srcSize = maxOf(bitmap.width, bitmap.height)
        // Reference landmark positions for a 112x112 face crop
        val refPoints = arrayOf(
            doubleArrayOf(38.2946, 51.6963),
            doubleArrayOf(73.5318, 51.5014),
            doubleArrayOf(56.0252, 71.7366)
        )
        // The reference points are scaled up in place; with a 448-pixel source, 38.2946 becomes
        // 153.1784.
        scalePoints(refPoints, srcSize.toDouble(), 112.0)
        val tmp = scaleToSquare(bitmap, srcSize)
        val warped = warpToTemplate(tmp, bitmap.width, bitmap.height, points, refPoints, srcSize)
        val result = resizeTo(warped, 112)
        // Recycled once resizeTo has read from them.
        tmp.recycle()
        warped.recycle()
        return result
    }

    private fun scaleToSquare(bitmap: Bitmap, size: Int): Bitmap {
        val scaled = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(scaled)
        // The bitmap is drawn at the origin, so pixel coordinates stay the same and the landmark
        // conversion can still use the original width and height; any area not covered stays
        // transparent.
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return scaled
    }

    private fun scalePoints(refSrc: Array<DoubleArray>, to: Double, from: Double) {
        for (k in 0 until 3) {
            for (l in 0 until 2) {
                refSrc[k][l] = refSrc[k][l] / from * to
            }
        }
    }

    private fun warpToTemplate(
        src: Bitmap,
        srcWidth: Int,
        srcHeight: Int,
        points: Array<DoubleArray>,
        refSrc: Array<DoubleArray>,
        size: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val srcPts = floatArrayOf(
            points[0][0].toFloat() * srcWidth, points[0][1].toFloat() * srcHeight,
            points[1][0].toFloat() * srcWidth, points[1][1].toFloat() * srcHeight,
            points[2][0].toFloat() * srcWidth, points[2][1].toFloat() * srcHeight
        )
        val dstPts = floatArrayOf(
            refSrc[0][0].toFloat(), refSrc[0][1].toFloat(),
            refSrc[1][0].toFloat(), refSrc[1][1].toFloat(),
            refSrc[2][0].toFloat(), refSrc[2][1].toFloat()
        )
        val matrix = Matrix()
        // Three point pairs fix an affine transform covering translation, rotation, scale and
        // shear.
        matrix.setPolyToPoly(srcPts, 0, dstPts, 0, 3)
        canvas.drawBitmap(src, matrix, null)
        return bitmap
    }

    @JvmStatic
    fun fitCenter(bitmap: Bitmap, outHeight: Int, outWidth: Int): Bitmap {
        val applyWidth = bitmap.width
        val applyHeight = bitmap.height
        val widthRatio = outWidth.toFloat() / applyWidth
        val heightRatio = outHeight.toFloat() / applyHeight
        // The larger ratio makes the image cover the whole output, and the overflow is split
        // evenly. For example, a 200x100 bitmap drawn into 100x100 gives scale 1.0 and dx -50, so
        // the middle half of its width stays visible.
        val scale = maxOf(widthRatio, heightRatio)
        val scaledWidth = applyWidth * scale
        val scaledHeight = applyHeight * scale
        val dx = (outWidth - scaledWidth) / 2
        val dy = (outHeight - scaledHeight) / 2
        val targetRect = RectF(dx, dy, dx + scaledWidth, dy + scaledHeight)
        return Bitmap.createBitmap(outWidth, outHeight, bitmap.config!!).apply {
            val canvas = Canvas(this)
            canvas.drawBitmap(bitmap, null, targetRect, null)
        }
    }

    private fun resizeTo(bitmap: Bitmap, size: Int): Bitmap {
        // Passing filter as false gives nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(bitmap, size, size, false)
    }
}
