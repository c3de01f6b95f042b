package io.unico.sdk.capture

/** Handles the capture events that CaptureEventForwarder passes on (KeyUpFactory hands out the default one). */
interface CaptureEventHandler {
    fun handle(event: CaptureEvent)
}

/** The handler registered by default (KeyUpFactory). Nothing in the tree gives it work to do, so it does none. */
class DefaultCaptureEventHandler : CaptureEventHandler {
    override fun handle(event: CaptureEvent) {}
}
