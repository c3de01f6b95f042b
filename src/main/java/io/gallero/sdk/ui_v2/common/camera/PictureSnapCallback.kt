/*
 * Adapts the PictureCallback base class to a lambda, passing each picture's bytes and capture info
 * straight through.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback

class PictureSnapCallback(
    private val onPictureSnapped: (ByteArray, CaptureInfo) -> Unit
) : PictureCallback() {
    override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        onPictureSnapped(image, captureInfo)
    }
}
