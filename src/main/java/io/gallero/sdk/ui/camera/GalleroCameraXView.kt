/*
 * The camera preview of the CameraX screens. The camera is a device: this view keeps every
 * setting the screens give it and hands frames to its frame handlers and pictures to its picture
 * callbacks only when the camera delivers them (the stand-in camera delivers none). It reports the
 * camera as opened when it is resumed.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange

/**
 * Keeps camera settings as fields along with the handler and callback lists; its open state
 * changes only through onResume, onPause and onCloseCamera.
 */
open class GalleroCameraXView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IGalleroCameraView {

    fun interface PinchToZoomCallback {
        fun onPinchedToValue(zoomRatio: Float)
    }

    /** Where the camera draws its preview; black while no frame arrives. */
    val previewView = View(context).also {
        // The black background shows wherever nothing is drawn over the preview area.
        it.setBackgroundColor(Color.BLACK)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Kept in insertion order with no duplicates, as addFrameHandler enforces; the same rule holds
     * for pictureCallbacks.
     */
    private val frameHandlers = mutableListOf<FrameHandler>()
    private val pictureCallbacks = mutableListOf<PictureCallback>()
    private var cameraOpenCallback: CameraOpenCallback? = null
    private var pinchToZoomCallback: PinchToZoomCallback? = null

    /**
     * Its setter is named assignLifecycleOwner for Java because setLifecycleOwner already uses
     * that JVM name; the same applies to cameraModule and previewMode.
     */
    var lifecycleOwner: LifecycleOwner? = null
        @JvmName("assignLifecycleOwner") set

    var cameraModule: CameraModule = CameraModule.BACK
        @JvmName("assignCameraModule") set

    var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
        @JvmName("assignPreviewMode") set

    var autoFocusOnTouch = true
    /** How long a picture waits after the focus completes. */
    var delayAfterFocusCompleteMs = 0L
    var flashEnabled = false
        private set
    var zoomFactor = 1f
        private set
    var supportedZoomRange: ZoomRange? = null
        private set
    /**
     * Set by startPreview and onResume, cleared by stopPreview and onPause.
     */
    var isPreviewRunning = false
        private set
    var isCameraOpened = false
        private set

    private var pinchToZoomEnabled = false
    private var minFocusDistanceLocked = false
    private var snapAnimationEnabled = true
    private var forceMaxSnappingQuality = false
    private var forceMaxSnappingSize = false
    private var shutterSound = true
    /**
     * Holds 0 for a portrait lock, 90 for a landscape lock and null when unlocked.
     */
    private var orientationLock: Int? = null

    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    fun setCameraModule(module: CameraModule) {
        cameraModule = module
    }

    fun setPreviewMode(mode: CameraPreviewMode) {
        previewMode = mode
    }

    fun setPinchToZoomListener(callback: PinchToZoomCallback) {
        pinchToZoomCallback = callback
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        // Adding a handler already present by equals changes nothing, so each handler appears
        // once.
        if (frameHandler !in frameHandlers) frameHandlers.add(frameHandler)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        frameHandlers.remove(frameHandler)
    }

    /**
     * Returns the first handler, in the order added, that is an instance of clazz or a subtype, or
     * null when none matches.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? =
        frameHandlers.firstOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }

    override fun addPictureCallback(pictureCallback: PictureCallback) {
        if (pictureCallback !in pictureCallbacks) pictureCallbacks.add(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: PictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    /** A picture is delivered to the picture callbacks when the camera device takes one. */
    override fun takePicture(acquireFocus: Boolean) {
    }

    override fun useFlash(useFlash: Boolean) {
        flashEnabled = useFlash
    }

    override fun continuousFocus() {
    }

    override fun setPhysicalZoom(zoomFactor: Float) {
        // With a known range the factor is clamped into it, e.g. 10 with range 1 to 8 gives 8;
        // without a range any value is kept as given.
        this.zoomFactor = supportedZoomRange?.let { zoomFactor.coerceIn(it.minZoomRatio, it.maxZoomRatio) } ?: zoomFactor
    }

    fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        supportedZoomRange = zoomRange
        // Re-applies the current factor so an earlier value is clamped to the new range, e.g. 10
        // set before a range of 1 to 4 becomes 4.
        setPhysicalZoom(zoomFactor)
    }

    fun usePinchToZoom(enabled: Boolean) {
        pinchToZoomEnabled = enabled
    }

    fun lockMinFocusDistance(lock: Boolean) {
        minFocusDistanceLocked = lock
    }

    fun isSnapAnimationEnabled(enabled: Boolean) {
        snapAnimationEnabled = enabled
    }

    fun setForceMaxSnappingQuality(force: Boolean) {
        forceMaxSnappingQuality = force
    }

    fun setForceMaxSnappingSize(force: Boolean) {
        forceMaxSnappingSize = force
    }

    fun setShutterSound(enabled: Boolean) {
        shutterSound = enabled
    }

    fun lockToPortrait(lock: Boolean) {
        // Passing false clears any lock, including one set by lockToLandscape, so the two calls
        // overwrite each other.
        orientationLock = if (lock) 0 else null
    }

    fun lockToLandscape(lock: Boolean) {
        orientationLock = if (lock) 90 else null
    }

    fun unlockOrientation() {
        orientationLock = null
    }

    fun startPreview() {
        isPreviewRunning = true
    }

    fun stopPreview() {
        isPreviewRunning = false
    }

    override fun onResume() {
        // Guards against repeated resumes: while opened, another call neither changes state nor
        // calls the open callback again.
        if (isCameraOpened) return
        isCameraOpened = true
        isPreviewRunning = true
        // Called after both flags are set, so the callback sees the camera as opened and running;
        // a callback set after this point is not called until the next pause and resume.
        cameraOpenCallback?.onCameraOpened()
    }

    /**
     * Clears both flags, which lets the next onResume report the camera as opened again.
     */
    override fun onPause() {
        isCameraOpened = false
        isPreviewRunning = false
    }

    fun onCloseCamera() {
        // Closing has the same effect on this view's state as pausing.
        onPause()
    }
}
