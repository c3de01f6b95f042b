package io.unico.sdk.capture

/** Holds the listeners CameraTimeoutEventHandler tells of each camera timeout. */
interface CameraTimeoutSource {
    fun getCameraTimeoutListeners(): List<Listener>

    /** Told that the camera closed on a timeout, with the session id and the event. */
    fun interface Listener {
        fun onCameraClosed(sessionId: String?, event: CameraTimeoutEvent)
    }
}
