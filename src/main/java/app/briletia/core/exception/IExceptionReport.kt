/*
 * Reports throwables, optionally with a message and tracking event, and exposes logging and
 * message-length settings.
 */
package app.briletia.core.exception

import app.briletia.commons.bi.ITrack

interface IExceptionReport {
    fun reportException(exception: Throwable)
    fun reportException(exception: Throwable, msg: String)
    fun reportException(exception: Throwable, msg: String, event: ITrack)

    val printStackTrace: Boolean

    val maxSizeMessage: Int
}
