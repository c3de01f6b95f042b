/*
 * Rotates a bitmap by one of three right angles using the instance's Matrix, and returns the input
 * bitmap when no rotation applies or creation fails.
 */
package io.unico.sdk.capture

import android.graphics.Bitmap
import android.graphics.Matrix

class DocumentType private constructor(private val matrix: Matrix) {
    constructor() : this(Matrix())

    private fun rotateBitmap(bitmap: Bitmap, angle: Int): Bitmap {
        try {
            val width = bitmap.width
            val height = bitmap.height
            matrix.setRotate(angle.toFloat())
            // Passing true enables bilinear filtering while resampling; on any exception the
            // original bitmap is returned unrotated.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        } catch (e: Exception) {
            return bitmap
        }
    }

    // Only right-angle rotations are applied; any other value leaves the bitmap unchanged
    fun rotate(rotation: Int, bitmap: Bitmap): Bitmap {
        return when (rotation) {
            90 -> {
                rotateBitmap(bitmap, 90)
            }

            180 -> {
                rotateBitmap(bitmap, 180)
            }

            // Rotating by -90 degrees gives the same orientation as 270.
            270 -> {
                rotateBitmap(bitmap, -90)
            }

            else -> bitmap
        }
    }

    companion object
}
