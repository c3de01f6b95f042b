/*
 * Camera view callback that takes the GalleroCameraXView and does nothing with it.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.GalleroCameraXView

object CameraViewReadyListener : (GalleroCameraXView) -> Unit {
    override fun invoke(cameraView: GalleroCameraXView) {
        // NO-OP
    }
}
