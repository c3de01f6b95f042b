/*
 * Picture callback that discards the captured image bytes and capture info.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.camera.CaptureInfo

object NoOpPictureSnappedListener : (ByteArray, CaptureInfo) -> Unit {
    override fun invoke(image: ByteArray, captureInfo: CaptureInfo) {
        // NO-OP
    }
}
