/*
 * Callbacks that report why camera capture ended or changed: the user closed it, the session timed
 * out, the camera switched after a face-inference timeout, or an error occurred.
 */
package io.unico.sdk.capture

interface CaptureEventListener {

    fun onUserClosedCameraManually(closeEvent: CloseEvent, closeReason: CloseReason)

    fun onSystemClosedCameraTimeoutSession(timedOut: Boolean)

    fun onSystemChangedTypeCameraTimeoutFaceInference(timeoutEvent: TimeoutEvent,
                                                      cameraChange: CameraChange?,
                                                      onComplete: (() -> Unit)? = null)

    fun onErrorAcessoBio()
}
