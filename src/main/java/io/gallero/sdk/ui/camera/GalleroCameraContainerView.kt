/*
 * The camera view of the v1 screens: it hosts the camera of the chosen type (CameraX; the CWAC
 * camera of old devices is not built, so both types use the CameraX view) and forwards every call
 * to it. The camera-open callback is relayed through CameraOpenCallbackRelay.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback

/**
 * Every camera call is passed on to one inner view; the container itself keeps only the chosen
 * camera type.
 */
open class GalleroCameraContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IGalleroCameraView {

    enum class CameraType { CAMERA_X, CWAC_CAMERA }

    var cameraType: CameraType = CameraType.CAMERA_X
        private set

    /**
     * Created and added to fill the container during construction, so it exists before any setter
     * runs; it is a GalleroCameraXView whatever cameraType is set to.
     */
    val cameraView = GalleroCameraXView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Reads and writes go straight to the inner view, so this property and setPreviewMode always
     * agree.
     */
    var previewMode: CameraPreviewMode
        get() = cameraView.previewMode
        /**
         * Exposed to Java as assignPreviewMode because the function setPreviewMode below already
         * uses the setter's JVM name.
         */
        @JvmName("assignPreviewMode") set(value) = cameraView.setPreviewMode(value)

    /**
     * Only stores the type in cameraType; nothing is passed to cameraView.
     */
    fun setCameraType(type: CameraType) {
        cameraType = type
    }

    fun setLifecycleOwner(owner: LifecycleOwner) = cameraView.setLifecycleOwner(owner)
    fun setCameraModule(module: CameraModule) = cameraView.setCameraModule(module)
    fun setPreviewMode(mode: CameraPreviewMode) = cameraView.setPreviewMode(mode)
    fun setShutterSound(enabled: Boolean) = cameraView.setShutterSound(enabled)
    fun lockToPortrait(lock: Boolean) = cameraView.lockToPortrait(lock)
    fun lockToLandscape(lock: Boolean) = cameraView.lockToLandscape(lock)
    fun unlockOrientation() = cameraView.unlockOrientation()
    fun startPreview() = cameraView.startPreview()
    fun stopPreview() = cameraView.stopPreview()
    fun setForceMaxSnappingSize(force: Boolean) = cameraView.setForceMaxSnappingSize(force)
    fun onCloseCamera() = cameraView.onCloseCamera()

    /**
     * The inner view is given a CameraOpenCallbackRelay built from this container and the caller's
     * callback, not the caller's callback itself.
     */
    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) =
        cameraView.setCameraOpenCallback(CameraOpenCallbackRelay(this, cameraOpenCallback))

    /**
     * Handlers and picture callbacks live in the inner view's lists, so adding one here and
     * removing it through cameraView directly has the same effect.
     */
    override fun addFrameHandler(frameHandler: FrameHandler) = cameraView.addFrameHandler(frameHandler)
    override fun removeFrameHandler(frameHandler: FrameHandler) = cameraView.removeFrameHandler(frameHandler)
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? = cameraView.getAttachedFrameHandler(clazz)
    override fun addPictureCallback(pictureCallback: PictureCallback) = cameraView.addPictureCallback(pictureCallback)
    override fun removePictureCallback(pictureCallback: PictureCallback) = cameraView.removePictureCallback(pictureCallback)
    override fun takePicture(acquireFocus: Boolean) = cameraView.takePicture(acquireFocus)
    override fun useFlash(useFlash: Boolean) = cameraView.useFlash(useFlash)
    override fun continuousFocus() = cameraView.continuousFocus()
    override fun setPhysicalZoom(zoomFactor: Float) = cameraView.setPhysicalZoom(zoomFactor)
    /**
     * The inner view reports opening only to a callback set before this call, so
     * setCameraOpenCallback must come first for the caller to be told.
     */
    override fun onResume() = cameraView.onResume()
    override fun onPause() = cameraView.onPause()
}
