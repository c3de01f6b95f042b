package io.unico.sdk.capture

/** Told of a capture event under its topic (EventDispatcher). */
interface EventObserver {
    fun handle(topic: String, event: CaptureEvent)
}
