/*
 * Decodes a Uri into a bitmap, trying the shared toBitmap path first and falling back to the
 * wrapper's file processor only for file-scheme Uris.
 */
package io.gallero.sdk_wrapper.document.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.toBitmap

/**
 * Attempts to convert [Uri] to [Bitmap].
 *
 * In case any errors occur and [Uri] linking to file, it will attempt to decode underlying data as a file with
 * [SBDWrapper.fileIOProcessor.readImage].
 */
fun Uri.toBitmapWithDecoding(contentResolver: ContentResolver): Bitmap {
    return try {
        toBitmap(contentResolver)
    } catch (e: Exception) {
        when (this.scheme) {
            ContentResolver.SCHEME_FILE -> {
                // A null result from the processor rethrows the first exception, so callers still
                // see the original decoding error.
                SBDWrapper.fileIOProcessor.readImage(fileUri = this) ?: throw e
            }

            else -> throw e
        }
    }
}
