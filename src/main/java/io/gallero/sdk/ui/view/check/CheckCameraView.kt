/*
 * Shows a camera preview for scanning checks and connects it to a permission view model and a
 * check view model that drive it through state flows. Once both view models are attached,
 * recognized frames go from the frame handler to the view model. Pictures taken go through the
 * picture callback, with flash switched off first. Auto-snapping is turned on only while
 * high-resolution capture is requested. While a picture is processed, frame handling,
 * auto-snapping and the preview stop, and they restart when processing ends. initCameraView and
 * the attach methods must run before the camera and buttons are used, because the click listeners
 * and flow handlers read lateinit fields.
 */
package io.gallero.sdk.ui.view.check

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.check.CheckAutoSnappingController
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.CheckRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.check.databinding.GalleroSdkCheckCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.entity.CheckRecognizerResult

internal class CheckCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), ICheckRecognizerView {

    companion object {
        /** The recognizer result handler: hands the result to the view model and keeps frames coming. */
        @JvmStatic
        fun c(owner: CheckCameraView, result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>): Boolean {
            owner.viewModel.onCheckRecognized(result)
            return false
        }

        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
        @JvmStatic
        fun onCancelButtonClick(owner: CheckCameraView, view: View) {
            owner.viewModel.onCancelClicked()
        }

        @JvmStatic
        fun onFlashButtonClick(owner: CheckCameraView, view: View) {
            owner.viewModel.onFlashClicked()
        }

        @JvmStatic
        fun onEnableCameraButtonClick(owner: CheckCameraView, view: View) {
            owner.permissionViewModel.onActivateCameraPermission()
        }

        /**
         * The only aspect ratio given to the finder overlay in initCameraView.
         */
        private val DEFAULT_CHECK_ASPECT_RATIO = AspectRatio(8.50, 4.50)
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
    }

    internal var binding: GalleroSdkCheckCameraViewBinding =
        GalleroSdkCheckCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView

    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var viewModel: ICheckRecognizerView.ViewModel
    private lateinit var frameHandler: CheckRecognizerFrameHandler
    private lateinit var autoSnappingController: CheckAutoSnappingController
    /**
     * Auto-snap events are forwarded here when the field is set. While it is null, they are
     * dropped.
     */
    var snappingCallback: IAutoSnappingController.Callback? = null

    /**
     * The click listeners read the lateinit view models, so clicks before attachViewModel or
     * attachPermissionViewModel would throw.
     */
    init {
        binding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }

        binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // INVISIBLE rather than GONE keeps the button's space in the toolbar on devices without a
        // flash.
        val hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        binding.flashBtn.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE

        val overlay = binding.finderOverlay
        val topToolbar = binding.cameraTopToolbar
        overlay.setViewAsTopSafeArea(topToolbar)
    }

    /**
     * Runs from the camera open callback. It reapplies the current flash value, which
     * updateFlashState skipped while the camera was closed.
     */
    private fun onCameraOpenInit() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        updateFlashState(viewModel.flash.value)
    }

    /**
     * Flash is turned off before the image reaches the view model, so it does not stay lit during
     * processing.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // Switch flash off:
        binding.galleroCameraView.useFlash(false)
        viewModel.onCheckSnapped(image, captureInfo)
    }

    /**
     * Must run after viewModel is set, because the result handler calls it, and before
     * subscribeViews, whose flow handlers use frameHandler and autoSnappingController.
     */
    private fun setCheckRecognizer(recognizer: CheckRecognizer) {
        frameHandler = CheckRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer).also {
            it.addResultHandler { result -> c(this, result) }
        }
        autoSnappingController = CheckAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
        autoSnappingController.setAutoSnappingCallback(object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                snappingCallback?.onAutoSnapping()
                return false
            }
        })
        // Auto-snapping starts off. It is switched on only by the captureHighResolutionImage flow
        // or when picture processing ends.
        autoSnappingController.setEnabled(false)
    }

    /**
     * Without a view tree lifecycle owner, the method returns and nothing is collected, so the
     * placeholder keeps its layout visibility.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        val owner = findViewTreeLifecycleOwner() ?: return

        owner.lifecycleScope.run {
            viewModel.cameraPermissionGranted.onEach { granted ->
                updateCameraPermissionView(granted)
            }.launchIn(this)
        }
    }

    /**
     * All collectors run in the owner's lifecycleScope, so they stop when that lifecycle is
     * destroyed. With no owner, none are started.
     */
    private fun subscribeViews(viewModel: ICheckRecognizerView.ViewModel) {
        val owner = findViewTreeLifecycleOwner() ?: return

        owner.lifecycleScope.run {
            viewModel.cameraOpened.onEach { isOpened ->
                if (isOpened) {
                    binding.galleroCameraView.onResume()
                } else {
                    binding.galleroCameraView.onPause()
                }
            }.launchIn(this)

            viewModel.flash.onEach { isFlashEnabled ->
                updateFlashState(isFlashEnabled)
            }.launchIn(this)

            // When true, the frame handler is told not to return frames and auto-snapping takes
            // the picture. When false, frames come back with results and auto-snapping is off.
            viewModel.captureHighResolutionImage.onEach { captureHighResolutionImage ->
                frameHandler.returnFrameOnSuccess = !captureHighResolutionImage
                autoSnappingController.setEnabled(captureHighResolutionImage)
            }.launchIn(this)

            viewModel.hint.onEach { hint ->
                binding.hint.visibility = if (hint.isNotEmpty()) View.VISIBLE else View.GONE
                binding.hint.text = hint
            }.launchIn(this)

            // The pictureProcessing collector below also writes isEnabled, so the latest emission
            // from either flow wins.
            viewModel.shouldProcessFrames.onEach { shouldProcessFrames ->
                frameHandler.isEnabled = shouldProcessFrames
            }.launchIn(this)

            // Stopping frames and auto-snapping before stopPreview keeps a second snap from
            // starting while the first picture is processed.
            viewModel.pictureProcessing.onEach { isPictureProcessing ->

                binding.progressView.visibility = if (isPictureProcessing) View.VISIBLE else View.GONE
                binding.flashBtn.isEnabled = !isPictureProcessing
                if (isPictureProcessing) {
                    frameHandler.isEnabled = false
                    autoSnappingController.setEnabled(false)
                    binding.galleroCameraView.stopPreview()
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                    frameHandler.isEnabled = true
                    // Reads the current flow value, so ending processing with
                    // captureHighResolutionImage false leaves auto-snapping off.
                    autoSnappingController.setEnabled(viewModel.captureHighResolutionImage.value)
                    binding.cameraTopToolbar.visibility = View.VISIBLE
                    binding.galleroCameraView.continuousFocus()
                    binding.galleroCameraView.startPreview()
                }
            }.launchIn(this)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * The flash is applied only while cameraOpened is true. A change made while the camera is
     * closed is applied later by onCameraOpenInit.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * The order matters: the field is set first, then the recognizer, then the flow subscriptions,
     * which need both.
     */
    override fun attachViewModel(viewModel: ICheckRecognizerView.ViewModel) {
        this.viewModel = viewModel
        setCheckRecognizer(viewModel.checkRecognizer)
        subscribeViews(viewModel)
    }

    /**
     * CameraX needs a lifecycle owner. If none is found, the camera type is still set but no owner
     * is passed.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {

        val cameraType = if (cameraUiSettings.useCameraX) {
            findViewTreeLifecycleOwner()?.let {
                binding.galleroCameraView.setLifecycleOwner(it)
            }

            GalleroCameraContainerView.CameraType.CAMERA_X
        } else {
            GalleroCameraContainerView.CameraType.CWAC_CAMERA
        }
        binding.galleroCameraView.setCameraType(cameraType)

        // FIT_IN is the default preview mode, and setCameraPreviewMode can override it later.
        binding.galleroCameraView.previewMode = CameraPreviewMode.FIT_IN
        binding.galleroCameraView.setForceMaxSnappingSize(true)

        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_CHECK_ASPECT_RATIO))

        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@CheckCameraView.onPictureTaken(image, captureInfo)
            }
        })

        // The camera can open asynchronously, so focus, shutter sound and flash are set in this
        // callback rather than here.
        binding.galleroCameraView.setCameraOpenCallback { onCameraOpenInit() }
    }

    /**
     * The camera is closed before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onCloseCamera()
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    /**
     * Modes other than PORTRAIT and LANDSCAPE leave the camera orientation unlocked by this
     * method.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.previewMode = cameraPreviewMode
    }
}
