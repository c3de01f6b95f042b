package io.unico.sdk.capture

import io.sentry.Sentry

/** Sends caught errors to the error-tracking service, tagged with their code and message. */
class ErrorReporter(
    private val eventFactory: ErrorEventFactory = ErrorEventFactory.SentryEventFactory()
) {
    fun report(event: ErrorEvent) {
        val sentryEvent = eventFactory.createEvent(event.throwable)
        sentryEvent.setTag("code", event.detail.code)
        sentryEvent.setExtra("message", event.detail.message)
        Sentry.captureEvent(sentryEvent)
    }

    /** Reports one of the SDK's errors (AssetConfigLoader) with its code and message. */
    fun reportError(error: UnicoCheckCameraOpener) =
        report(ErrorEvent(Throwable(error.message), ErrorDetails(error.code().toString(), error.message)))
}
