/*
 * Turns a bitmap into a float array shaped [1][height][width][3]: a single outer entry holding
 * each pixel's red, green and blue channels as values from 0 to 255, with alpha dropped.
 */
package io.unico.internal

import android.graphics.Bitmap
import android.graphics.Color

/** Converts a bitmap into a float array of its RGB values. */
object BitmapToTensor {


    @JvmStatic
    fun bitmapToFloatArray(bitmap: Bitmap): Array<Array<Array<FloatArray>>> {
        val w = bitmap.width
        val h = bitmap.height

        // Rows come first, so the array is indexed by y and then by x.
        val f: Array<Array<FloatArray>> = Array(h) { Array(w) { FloatArray(3) } }
        val g: Array<Array<Array<FloatArray>>> = arrayOf(f)

        for (y in 0 until h) {
            for (x in 0 until w) {
                // getPixel takes the column before the row, the reverse of the array's index
                // order.
                val color = bitmap.getPixel(x, y)
                g[0][y][x][0] = Color.red(color).toFloat()
                g[0][y][x][1] = Color.green(color).toFloat()
                g[0][y][x][2] = Color.blue(color).toFloat()
            }
        }

        return g
    }



}
