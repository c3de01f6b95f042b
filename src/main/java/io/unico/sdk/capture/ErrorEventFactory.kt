/*
 * Turns a throwable into a Sentry event, and the nested default just wraps it.
 */
package io.unico.sdk.capture

import io.sentry.SentryEvent

interface ErrorEventFactory {
    fun createEvent(e: Throwable): SentryEvent

    class SentryEventFactory : ErrorEventFactory {
        override fun createEvent(e: Throwable): SentryEvent = SentryEvent(e)
    }
}
