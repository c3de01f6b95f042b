/*
 * Base reporter that writes exceptions to Logcat only when printStackTrace is true, which defaults
 * to false here, so subclasses must override it for anything to be logged.
 */
package app.briletia.core.exception

import android.util.Log

import app.briletia.commons.bi.ITrack

abstract class ExceptionReport : IExceptionReport {

    /**
     * Keeps the first maxSizeMessage characters, e.g. a 200-character message becomes its first
     * 125; shorter messages come back unchanged.
     */
    fun getMessageMin(msg: String): String {
        return if (msg.length > maxSizeMessage)
            msg.substring(0, maxSizeMessage)
        else msg
    }

    override val printStackTrace: Boolean = false

    override val maxSizeMessage = 125

    override fun reportException(exception: Throwable) {
        if (printStackTrace) {
            Log.e("reportException", exception.message, exception)
        }
    }

    override fun reportException(exception: Throwable, msg: String) {
        if (printStackTrace) {
            Log.e("reportException", "$msg - ${exception.message}", exception)
        }
    }

    override fun reportException(exception: Throwable, msg: String, event: ITrack) {
        if (printStackTrace) {
            // The event's toString() becomes the log tag.
            Log.e("${event}", "$msg - ${exception.message}", exception)
        }
    }
}
