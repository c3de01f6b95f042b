package io.unico.internal

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Turns a bitmap into a model input: one batch of height x width RGB pixels as floats. The tree does not say how the
 * models scale pixels; the plainest scale, channel / 255 (0..1), is used.
 */
internal class BitmapConverter {
    companion object {
        private const val CHANNELS = 3

        /** [1][height][width][3] RGB floats. */
        @JvmStatic
        fun toInputArray(bitmap: Bitmap): Array<Array<Array<FloatArray>>> {
            val pixels = pixels(bitmap)
            return arrayOf(Array(bitmap.height) { y ->
                Array(bitmap.width) { x -> rgb(pixels[y * bitmap.width + x]) }
            })
        }

        /** The same values as [toInputArray] in a direct native-order float buffer, for Interpreter.run. */
        @JvmStatic
        fun toInput(bitmap: Bitmap): ByteBuffer {
            val pixels = pixels(bitmap)
            val buffer = ByteBuffer.allocateDirect(pixels.size * CHANNELS * 4).order(ByteOrder.nativeOrder())
            for (pixel in pixels) {
                rgb(pixel).forEach { buffer.putFloat(it) }
            }
            buffer.rewind()
            return buffer
        }

        private fun pixels(bitmap: Bitmap): IntArray {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return pixels
        }

        private fun rgb(pixel: Int): FloatArray = floatArrayOf(
            ((pixel shr 16) and 0xff) / 255f,
            ((pixel shr 8) and 0xff) / 255f,
            (pixel and 0xff) / 255f,
        )
    }
}
