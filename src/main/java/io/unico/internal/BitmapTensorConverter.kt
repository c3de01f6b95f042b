/*
 * Converts a bitmap into a single-batch height×width×3 byte tensor of RGB values, reading pixels
 * one by one.
 */
package io.unico.internal

import android.graphics.Bitmap

object BitmapTensorConverter {

    @JvmStatic
    fun toRgbTensor(bitmap: Bitmap): Array<Array<Array<ByteArray>>> {
        val width = bitmap.width
        val height = bitmap.height
        // Indexed [0][row][column][channel]; for example, a bitmap 4 wide and 2 tall gives shape
        // 1×2×4×3.
        val tensor = Array(1) { Array(height) { Array(width) { ByteArray(3) } } }

        for (i in 0 until height) {
            for (j in 0 until width) {
                val pixel = bitmap.getPixel(j, i)
                // toByte keeps the low eight bits, so channels above 127 read as negative when
                // signed; for example, 200 becomes -56.
                tensor[0][i][j][0] = android.graphics.Color.red(pixel).toByte()   // Red
                tensor[0][i][j][1] = android.graphics.Color.green(pixel).toByte() // Green
                tensor[0][i][j][2] = android.graphics.Color.blue(pixel).toByte()  // Blue
            }
        }
        return tensor
    }

}
