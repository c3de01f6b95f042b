package io.unico.liveness.sdk.logging

import android.util.Log

/**
 * The SDK's log: keeps every line for the log screen ([text], [clear]) and hands it on as [OzLogging] says
 * ([logging] is read on every call, so a changed config applies at once).
 */
class OzLogger(private val logging: () -> OzLogging) {
    private val lines = StringBuilder()

    val text: String
        @Synchronized get() = lines.toString()

    @Synchronized
    fun clear() {
        lines.setLength(0)
    }

    fun log(tag: String, message: String) {
        write(mapOf(KEY_TAG to tag, KEY_MESSAGE to message))
    }

    /** Logs an error line (callers pass the message of the error they caught). */
    fun getMediaSet(message: String) {
        write(mapOf(KEY_TAG to TAG_ERROR, KEY_MESSAGE to message))
    }

    private fun write(event: Map<String, Any>) {
        val line = "${event[KEY_TAG]}: ${event[KEY_MESSAGE]}"
        synchronized(this) { lines.append(line).append('\n') }
        val config = logging()
        if (config.allowDefaultLogging) Log.d(LOG_TAG, line)
        if (config.allowFileLogging) config.logFile?.appendText(line + "\n")
        config.eventListener?.invoke(event)
    }

    private companion object {
        const val LOG_TAG = "OzLiveness"
        const val KEY_TAG = "tag"
        const val KEY_MESSAGE = "message"
        const val TAG_ERROR = "error"
    }
}
