/*
 * Defines the callbacks a capture flow uses to report session changes, events and closing.
 */
package io.unico.sdk.capture

interface CaptureCallback {
    fun onSessionChanged(session: CaptureSession, error: StringDecryptor?, callback: () -> Unit)
    fun onEvent(session: CaptureSession, event: CaptureEvent)
    fun onSessionClosed(closedByUser: Boolean)
}
