/*
 * Writes images through the SDK's FileIOProcessor (so encryption applies to them too).
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import java.io.File

class ImageFileIOProcessor(private val fileIOProcessor: FileIOProcessor) {
    fun writeImage(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, destination: File) =
        fileIOProcessor.writeImage(bitmap, format, quality, destination)
}
