/*
 * Wraps a CameraOpenCallback and sends the opened event back through the container view, with the
 * timing chosen by camera type.
 */
package io.gallero.sdk.ui.camera

import io.gallero.sdk.camera.CameraOpenCallback

/**
 * Forwards the camera-opened event to [callback] through [view]:
 * delayed by 300 ms for CWAC cameras, posted directly for CameraX.
 */
internal class CameraOpenCallbackRelay(private val view: GalleroCameraContainerView, private val callback: CameraOpenCallback) :
    CameraOpenCallback {

    /**
     * The callback always runs on the view's message queue, never directly in the caller.
     */
    override fun onCameraOpened() {
        when (view.cameraType) {
            GalleroCameraContainerView.CameraType.CWAC_CAMERA -> view.postDelayed({ callback.onCameraOpened() }, 300)
            GalleroCameraContainerView.CameraType.CAMERA_X -> view.post { callback.onCameraOpened() }
            else -> {
                // Any camera type other than these two fails immediately instead of dropping the
                // event.
                throw IllegalStateException("Unknown camera type: ${view.cameraType}")
            }
        }
    }

}
