/*
 * Maps a file name to a MIME type by its extension.
 */
package io.gallero.sdk.util.thread

import kotlin.jvm.JvmStatic

object MimeUtils {

    @JvmStatic
    fun getMimeByName(name: String): String {
        return if (name.endsWith(".jpg")) "image/jpeg" else "application/pdf"
    }
}
