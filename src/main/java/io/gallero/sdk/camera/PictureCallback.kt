/*
 * Receives the JPEG bytes of each picture a camera view takes.
 */
package io.gallero.sdk.camera

abstract class PictureCallback {
    abstract fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
}
