/*
 * Declares camera control operations: start, prepare, open, stop, close and showError;
 * openWithCallback opens a camera and also takes a no-argument callback.
 */
package io.unico.sdk.capture

internal interface CameraHandler {
    fun start()
    fun prepare(camera: UnicoCheckCameraImplprepareCamera1)
    fun stop()
    fun showError(error: com.privora.acessobio_android.services.dto.ErrorBio)
    fun close()
    fun open(camera: UnicoCheckCameraImplprepareCamera1)
    fun openWithCallback(
        camera: UnicoCheckCameraImplprepareCamera1,
        callback: () -> Unit
    )
}
