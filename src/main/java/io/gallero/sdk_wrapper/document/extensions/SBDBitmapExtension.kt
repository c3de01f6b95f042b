/*
 * Writes a bitmap into a directory under a random name and returns a file Uri for it. The
 * one-argument overload picks the compression format and quality from the wrapper's storage
 * settings, then delegates to the explicit overload, which writes through the wrapper's file
 * processor.
 */
package io.gallero.sdk_wrapper.document.extensions

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk_wrapper.document.SBDWrapper
import java.io.File
import java.util.UUID

fun Bitmap.storeAsFile(destinationDirectory: File): Uri {
    val compressFormat: Bitmap.CompressFormat = when (SBDWrapper.storageImageFormat) {
        JsonStorageImageFormat.JPG -> Bitmap.CompressFormat.JPEG
        JsonStorageImageFormat.PNG -> Bitmap.CompressFormat.PNG
    }

    return storeAsFile(destinationDirectory, compressFormat, SBDWrapper.storageImageQuality)
}

fun Bitmap.storeAsFile(destinationDirectory: File, compressFormat: Bitmap.CompressFormat, quality: Int): Uri {
    // The extension is the format's enum name lowercased, so JPEG gives ".jpeg", not ".jpg", and a
    // fresh UUID keeps names from colliding.
    val fileName = "${UUID.randomUUID()}.${compressFormat.toString().lowercase()}"
    val file = File(destinationDirectory, fileName)

    SBDWrapper.fileIOProcessor.writeImage(bitmap = this, format = compressFormat, quality = quality, destination = file)

    return Uri.fromFile(file)
}
