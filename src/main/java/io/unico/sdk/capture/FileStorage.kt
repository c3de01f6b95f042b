package io.unico.sdk.capture

import android.content.Context

/**
 * Fail-silent file access in the app's internal storage.
 * Reading returns null on any failure; writing ignores failures.
 */
internal class FileStorage(private val context: Context) {

    @Suppress("TooGenericExceptionCaught", "PrintStackTrace")
    fun readFile(name: String): String? =
        try {
            context.openFileInput(name).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    @Suppress("TooGenericExceptionCaught", "PrintStackTrace")
    fun writeFile(name: String, content: String) {
        try {
            context.openFileOutput(name, Context.MODE_PRIVATE).apply {
                write(content.toByteArray())
                close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
