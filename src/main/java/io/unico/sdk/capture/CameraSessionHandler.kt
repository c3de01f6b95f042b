/*
 * Resets the session through SessionReset whenever SessionMonitor reports it active.
 */
package io.unico.sdk.capture

class CameraSessionHandler(private val callback: SessionCallback) {

    fun handleListenerState() {
        if (SessionMonitor.isActive()) {
            SessionReset.perform()
        }
    }
}
