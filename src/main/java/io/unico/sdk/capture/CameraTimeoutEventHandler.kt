/*
 * Forwards each camera timeout event to every listener the source holds, along with the session
 * id.
 */
package io.unico.sdk.capture

class CameraTimeoutEventHandler(private val source: CameraTimeoutSource) : EventHandler {

    private fun onCameraTimeout(claimError: CameraTimeoutEvent?) = claimError?.let {
        source.getCameraTimeoutListeners().forEach { it.onCameraClosed(MainLooperHolder.start.sessionId(), claimError) }
        true
    }

    /**
     * A null event gives null rather than true.
     */
    override fun onEvent(event: Any?): Any? = onCameraTimeout(event as CameraTimeoutEvent?)
}
