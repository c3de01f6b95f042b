/*
 * Receives every preview frame of a camera view; returning true tells the view the frame was used.
 */
package io.gallero.sdk.camera

import android.graphics.Rect

interface FrameHandler {
    fun handleFrame(previewFrame: Frame): Boolean

    /** One preview frame: NV21 bytes, size, rotation in degrees and the finder area if any. */
    data class Frame(
        val byteArray: ByteArray,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect: Rect? = null
    )
}
