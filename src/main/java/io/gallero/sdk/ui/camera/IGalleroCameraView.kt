/*
 * What frame handlers, auto-snapping controllers and screens use of a camera view: frame handlers,
 * picture callbacks, taking a picture, flash, focus and zoom.
 */
package io.gallero.sdk.ui.camera

import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback

interface IGalleroCameraView {
    fun addFrameHandler(frameHandler: FrameHandler)
    fun removeFrameHandler(frameHandler: FrameHandler)
    fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?
    fun addPictureCallback(pictureCallback: PictureCallback)
    fun removePictureCallback(pictureCallback: PictureCallback)
    fun takePicture(acquireFocus: Boolean)
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback)
    fun useFlash(useFlash: Boolean)
    fun continuousFocus()
    fun setPhysicalZoom(zoomFactor: Float)
    fun onResume()
    fun onPause()
}
