/*
 * A camera screen that runs generic document recognition on preview frames and mirrors view-model
 * state in its buttons, toasts and permission placeholder. attachViewModel attaches a recognizer
 * frame handler to the camera view and subscribes to the view model's flows. Each frame result is
 * passed back to the view model through handle, and the view model's scanning step, flash and
 * frame-gating flows then update the view. The flows are collected in the view-tree lifecycle
 * scope, so they are subscribed only if a lifecycle owner exists when the view model is attached.
 * initCameraView picks the camera backend and registers the open callback that applies the flash
 * and focus settings.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration
import io.gallero.sdk.ui.view.widget.ToastView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GenericDocumentCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), IGenericDocumentCameraView, GenericDocumentRecognizerFrameHandler.ResultHandler {

    /**
     * Set only by attachViewModel. The click listeners, handle, doOnCameraOpened and
     * updateFlashState all read it, so any of them firing before attachViewModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraViewModel: IGenericDocumentCameraView.ViewModel
    /**
     * Replaced on every attachViewModel call. setDocumentRecognizer detaches the previous handler
     * first.
     */
    private lateinit var frameHandler: GenericDocumentRecognizerFrameHandler
    private var permissionViewModel: IPermissionViewModel? = null

    var appearanceConfiguration: GenericDocumentViewConfiguration
            = GenericDocumentViewConfiguration.prepareDefault(context)

    internal val binding: GalleroSdkGenericDocumentCameraViewBinding
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    init {
        val inflater = LayoutInflater.from(context)
        binding = GalleroSdkGenericDocumentCameraViewBinding.inflate(inflater, this, true)
        permissionBinding = binding.cameraPermissionView

        binding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener {
            cameraViewModel.onActivateCameraPermission()
        }
        // INVISIBLE rather than GONE, so the button still keeps its place in the toolbar layout on
        // devices without a flash.
        val flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        binding.flashBtn.visibility = if (flashAvailable) View.VISIBLE else View.INVISIBLE
        // The finder accepts only a 320:218 frame, roughly 1.47 times wider than tall.
        binding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO));
        binding.finderOverlay.setViewAsTopSafeArea(topToolBar = binding.cameraTopToolbar)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IGenericDocumentCameraView.ViewModel) {
        cameraViewModel = viewModel
        setDocumentRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * Every result is forwarded unchanged, whether it succeeded or carries a license error, so the
     * view model decides what to do with it.
     */
    override fun handle(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>): Boolean {
        cameraViewModel.documentScanned(result)
        return false
    }

    /**
     * Only PORTRAIT and LANDSCAPE lock the camera view. Any other mode leaves the orientation as
     * it is.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when(cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT  -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    /**
     * With CameraX the camera view is given the view-tree lifecycle owner when one is found. If
     * none is found, CAMERA_X is still selected, but without an owner. The FILL_IN preview mode
     * set here is replaced if setCameraPreviewMode is called afterwards.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
                if (cameraUiSettings.useCameraX) {
                    findViewTreeLifecycleOwner()?.let {
                        binding.galleroCameraView.setLifecycleOwner(owner = it)
                    }
                    GalleroCameraContainerView.CameraType.CAMERA_X
                } else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback {
            doOnCameraOpened()
        }
    }

    /**
     * The camera is closed before the base class finishes detaching the view.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onCloseCamera()
        super.onDetachedFromWindow()
    }

    /**
     * Clearing the old handler's result handlers and removing it from the camera keeps a second
     * attach from sending each frame result to this view twice.
     */
    private fun setDocumentRecognizer(scanner: GenericDocumentRecognizer) {
        if (this::frameHandler.isInitialized) {
            frameHandler.clearResultHandlers()
            binding.galleroCameraView.removeFrameHandler(frameHandler)
        }
        frameHandler = GenericDocumentRecognizerFrameHandler.attach(
                binding.galleroCameraView, scanner
        ).also {
            it.addResultHandler(this)
        }
    }

    private fun showToast(message: String) {
        binding.genericDocumentToastView.setToastBackgroundColor(appearanceConfiguration.tipBackgroundColor)
        binding.genericDocumentToastView.setTextColor(appearanceConfiguration.tipTextColor)
        binding.genericDocumentToastView.showToast(message, ToastView.Duration.SHORT)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, nothing is collected and the placeholder keeps its
        // layout visibility.
        this.findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.cameraPermissionGranted
                    .onEach { updateCameraPermissionView(it) }
                    .launchIn(this)
        }
    }

    private fun subscribeViews(viewModel: IGenericDocumentCameraView.ViewModel) {
        this.findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.cameraOpened
                .onEach {
                    // The camera view is resumed or paused to follow the view model's cameraOpened
                    // state.
                    if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
                }
                .launchIn(this)

            viewModel.stopNewFrames
                .onEach {
                    // A stopNewFrames value of true disables the frame handler, and false enables
                    // it again. The check skips emissions that arrive before any handler exists.
                    if (this@GenericDocumentCameraView::frameHandler.isInitialized) {
                        frameHandler.setEnabled(!it)
                    }
                }
                .launchIn(this)

            viewModel.flash.onEach { updateFlashState(it) }.launchIn(this)
            viewModel.scanningStep
                .onEach {
                    // Each finished step prompts the side still missing: after the front the tip
                    // asks for the back, and after the back it asks for the front. Any other step
                    // shows no tip.
                    when (it) {
                        DocumentRecognitionStep.INITIAL -> showToast(appearanceConfiguration.startScanningTitle)
                        DocumentRecognitionStep.FRONT_DONE -> showToast(appearanceConfiguration.scanBackSideTitle)
                        DocumentRecognitionStep.BACK_DONE -> showToast(appearanceConfiguration.scanFrontSideTitle)
                        DocumentRecognitionStep.ALL_DONE -> showToast(appearanceConfiguration.scannedEverythingTitle)
                        else -> Unit
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * The current flash value is applied again here because updateFlashState ignores flash
     * emissions that arrive while the camera is not open.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(cameraViewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Comparing with == true also treats a null value as "not open". In that case neither the
        // button nor the torch changes.
        if (cameraViewModel.cameraOpened.value == true) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
        @JvmStatic
        fun handleCancelClick(owner: GenericDocumentCameraView, view: View) {
            owner.cameraViewModel.onCancelClicked()
        }

        @JvmStatic
        fun handleFlashClick(owner: GenericDocumentCameraView, view: View) {
            owner.cameraViewModel.onFlashClicked()
        }

        @JvmStatic
        fun handleActivatePermissionClick(owner: GenericDocumentCameraView, view: View) {
            owner.cameraViewModel.onActivateCameraPermission()
        }

        /**
         * The width and height of the finder frame, used only as their ratio.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }
}
