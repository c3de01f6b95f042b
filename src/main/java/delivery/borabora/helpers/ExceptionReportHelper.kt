/*
 * Extensions that forward a Throwable, optionally with a message and a tracking event, to
 * MStaticProvider's shared reportException handler.
 */
package delivery.borabora.helpers

import app.briletia.commons.bi.ITrack
import app.briletia.core.MStaticProvider

fun Throwable.reportException() {
    MStaticProvider.reportException.reportException(this)
}

fun Throwable.reportException(msg: String) {
    MStaticProvider.reportException.reportException(this, msg)
}

fun Throwable.reportException(msg: String, event: ITrack) {
    MStaticProvider.reportException.reportException(this, msg, event)
}

/** The same report, called with the throwable as the first argument. */
@JvmName("reportExceptionWithMessage")
fun reportException(exception: Throwable, msg: String) = exception.reportException(msg)
