/*
 * Takes a picture on the wrapped view, which must be a GalleroCameraXView or the cast throws.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.widget.FrameLayout
import io.gallero.sdk.ui.camera.GalleroCameraXView

class TakePictureClickHandler(private val cameraView: FrameLayout) {
    suspend operator fun invoke(action: TakePictureClickAction) {
        (cameraView as GalleroCameraXView).takePicture(false)
    }
}
