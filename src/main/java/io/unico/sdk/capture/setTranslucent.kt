package io.unico.sdk.capture

/** Takes the argument map of the call setMediaController dispatches to it. */
interface setTranslucent {
    fun onSystemClosedCameraTimeoutSession(arguments: Map<*, Any>): Any
}
