/*
 * Extends the base exception report by also writing each throwable to the Android error log while
 * printStackTrace is true. The base handling always runs first.
 */
package app.briletia.commons

import android.util.Log

import app.briletia.commons.bi.ITrack
import app.briletia.core.exception.ExceptionReport

class DefaultExceptionReport : ExceptionReport() {
    private val LOG_TAG = "DefaultExceptionReport"
    /**
     * Starts false, so by default only the base handling runs.
     */
    override val printStackTrace: Boolean = false

    override fun reportException(exception: Throwable) {
        super.reportException(exception)

        if (printStackTrace)
            Log.e("reportException", exception.message, exception)
    }

    override fun reportException(exception: Throwable, msg: String) {
        super.reportException(exception, msg)

        if (printStackTrace)
            // A throwable with no message logs as, for example, "upload - null".
            Log.e("reportException", msg + " - " + exception.message, exception)
    }

    override fun reportException(exception: Throwable, msg: String, event: ITrack) {
        super.reportException(exception, msg, event)

        if (printStackTrace)
            // The tag is the event's string form rather than "reportException", so entries can be
            // filtered per event.
            Log.e(event.toString(), msg + " - " + exception.message, exception)
    }
}
