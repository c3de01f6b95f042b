package io.unico.sdk.capture

/** Handles one event and answers a result (EventDispatcher, CameraTimeoutEventHandler). */
fun interface EventHandler {
    fun onEvent(event: Any?): Any?
}
