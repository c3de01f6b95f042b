/*
 * Camera view event callback that takes the GalleroCameraXView and ignores it.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.GalleroCameraXView

object CameraViewEventListener : (GalleroCameraXView) -> Unit {
    override fun invoke(cameraView: GalleroCameraXView) {
        // NO-OP
    }

}
