/*
 * Loads bitmaps through a content resolver or from a file path; caught failures are logged via the
 * SDK logger and yield null.
 */
package io.gallero.sdk.flutter.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

fun ContentResolver.getBitmapFromContentUri(data: Uri): Bitmap? {

    // Only IOException is caught here; other exceptions reach the caller.
    return try {
        MediaStore.Images.Media.getBitmap(this, data)
    } catch (e: IOException) {
        LoggerProvider.getLogger().logException(e)
        null
    }
}

fun File.getBitmapFromFileUri(): Bitmap? {
    return try {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        val bitmap = BitmapFactory.decodeFile(path, options)
        bitmap
    } catch (e: Throwable) {
        LoggerProvider.getLogger().logException(e)
        null
    }
}
