package io.unico.sdk.capture

import android.content.Context

/** Deletes a named file of the app's private files (DeleteFileTask). */
object FileCleaner {
    @JvmStatic
    fun delete(context: Context, fileName: String): Boolean = context.deleteFile(fileName)
}
