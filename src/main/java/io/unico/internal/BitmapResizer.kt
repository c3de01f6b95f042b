package io.unico.internal

import android.graphics.Bitmap

/** Scales a bitmap to a model's input size (filtered, for shrinking larger images). */
internal object BitmapResizer {
    @JvmStatic
    fun resize(bitmap: Bitmap, height: Int, width: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
}
