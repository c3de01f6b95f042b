/*
 * Hosts a camera preview for step-by-step text-data scanning and connects view-model flows to the
 * camera, the flash, the finder overlay and a generic text recognizer frame handler.
 * attachPermissionViewModel and attachViewModel must run before the user taps a button or the
 * camera opens, because the click listeners and the open callback read lateinit fields.
 * Recognition results arrive in handle, pass through a shake-pause gate, go to the view model, and
 * redraw the word boxes through post. A second frame handler copies each preview frame's size and
 * orientation into the word box overlay.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextCameraViewBinding
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TextDataCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ITextDataCameraView, GenericTextRecognizerFrameHandler.ResultHandler {
    /**
     * Results are handled only while this controller's check passes. Each step sets its delay
     * after movement, and window attach and detach resume and pause it.
     */
    private val pauseController = ShakePauseController(context)

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before the matching
     * attach method or setter has assigned them.
     */
    private lateinit var viewModel: ITextDataCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: GenericTextRecognizerFrameHandler
    private lateinit var genericTextRecognizer: GenericTextRecognizer
    internal lateinit var binding: GalleroSdkGenericTextCameraViewBinding
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal lateinit var descriptionBinding: GalleroSdkGenericTextDescriptionViewBinding

    init {
        binding = GalleroSdkGenericTextCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView.apply {
            // The listener reads permissionViewModel when the button is tapped, so
            // attachPermissionViewModel only has to run before the first tap, not before this init
            // block.
            enableCameraBtn.setOnClickListener{permissionViewModel.onActivateCameraPermission()}
        }
        descriptionBinding = GalleroSdkGenericTextDescriptionViewBinding.bind(binding.root)
        binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        // The zoom starts at 1.4 here; the finder overlay's zoom level is later set per step in
        // configureScannerForStep.
        binding.galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)

        val density = TypedValue.COMPLEX_UNIT_DIP
        // The default finder height is 40 dp, converted to pixels and truncated by toInt. For
        // example, 40 dp at density 2.625 gives exactly 105 px.
        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(density, 40.0f, resources.displayMetrics).toInt())
        // The 4:1 default applies only until the first step replaces it in
        // configureScannerForStep.
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

        // INVISIBLE still reserves the button's layout space, so the toolbar arrangement does not
        // shift on devices without a flash.
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else INVISIBLE
        setViewAsTopSafeArea(binding.finderOverlay, binding.cameraTopToolbar)
    }

    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        // updateFlashState ignores changes while the camera is not open, so the current flash
        // value is replayed here once the camera opens.
        updateFlashState(viewModel.flash.value)
        binding.galleroCameraView.addFrameHandler(
            object : FrameHandler {
                override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                    // This handler only records frame geometry for the overlay; it does no
                    // recognition itself.
                    binding.wordboxPreview.apply {
                        setFrameWidth(previewFrame.width)
                        setFrameHeight(previewFrame.height)
                        setFrameOrientation(previewFrame.frameOrientation)
                    }
                    return false
                }
            }
        )
    }

    private fun setGenericTextRecognizer(recognizer: GenericTextRecognizer) {
        this.genericTextRecognizer = recognizer
        // The attached handler feeds recognizer results back into handle through the result
        // handler registered on the next line.
        frameHandler = GenericTextRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer)
        frameHandler.addResultHandler(this)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found at call time, nothing is collected and the permission
        // placeholder keeps its initial visibility.
        findViewTreeLifecycleOwner()?.let {
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(it.lifecycleScope)
        }
    }

    private fun subscribeViews(viewModel: ITextDataCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.let {
            viewModel.cameraOpened.onEach {
                // The preview is resumed or paused each time the camera-opened flow emits.
                if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(it.lifecycleScope)
            viewModel.flash.onEach { updateFlashState(it) }.launchIn(it.lifecycleScope)
            // This collector reads frameHandler, which is why attachViewModel installs the
            // recognizer before subscribing. When stopNewFrames is true, recognition is disabled.
            viewModel.stopNewFrames.onEach { frameHandler.setEnabled(!it) }.launchIn(it.lifecycleScope)
            // Every step emission reconfigures the pause delay, guidance text, zoom and finder
            // geometry.
            viewModel.currentStep.onEach { configureScannerForStep(it) }.launchIn(it.lifecycleScope)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash requests made before the camera opens are dropped here and applied later in
        // doOnCameraOpened.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: ITextDataCameraView.ViewModel) {
        this.viewModel = viewModel
        // The recognizer must come first because subscribeViews collects stopNewFrames, which
        // touches frameHandler.
        setGenericTextRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    fun configureScannerForStep(step: TextDataScannerStep) {
        pauseController.setDelayAfterMove(step.significantShakeDelay)
        descriptionBinding.finderDescription.setText(step.guidanceText)
        binding.finderOverlay.setZoomLevel(step.preferredZoom)
        val density = TypedValue.COMPLEX_UNIT_DIP
        // For example, an unzoomedFinderHeight of 50 dp at density 2 gives a 100 px finder height.
        val heightPx = TypedValue.applyDimension(density, step.unzoomedFinderHeight, resources.displayMetrics).toInt()
        binding.finderOverlay.setFixedFinderHeight(heightPx)
        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        // While the pause controller rejects a result, neither the overlay nor the view model sees
        // it, and failed results skip only the word box update.
        if (pauseController.check()) {
            if (result is FrameHandlerResult.Success) {
                // post queues the overlay update on the view's UI thread instead of changing the
                // overlay inside the handler call.
                post { result.updateWordBoxes() }
            }
            viewModel.genericTextScanned(result)
        }
        // The handler always returns false, whether the result was handled or skipped.
        return false
    }

    private fun FrameHandlerResult.Success<GenericTextRecognitionResult>.updateWordBoxes(): Unit = binding.wordboxPreview.updateCharacters(this.value.wordBoxes)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The camera is closed before super runs, and shake detection pauses until the view is
        // attached again.
        binding.galleroCameraView.onCloseCamera()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.apply {
            setCameraType(if (cameraUiSettings.useCameraX) {
                // CameraX gets this view tree's lifecycle owner when one exists; without one, the
                // CameraX type is still chosen but no owner is set.
                this@TextDataCameraView.findViewTreeLifecycleOwner()?.let {
                    binding.galleroCameraView.setLifecycleOwner(it)
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            })
            setPreviewMode(CameraPreviewMode.FILL_IN)
            // The open callback calls doOnCameraOpened, which reads viewModel, so attachViewModel
            // must have run before the camera opens.
            setCameraOpenCallback(this@TextDataCameraView::doOnCameraOpened)
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any mode other than PORTRAIT or LANDSCAPE leaves the orientation lock untouched.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> { /*no-op*/ }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
        @JvmStatic
        fun onCancelClick(owner: TextDataCameraView, view: View) {
            owner.viewModel.onCancelClicked()
        }

        @JvmStatic
        fun onFlashClick(owner: TextDataCameraView, view: View) {
            owner.viewModel.onFlashClicked()
        }

        @JvmStatic
        fun onEnableCameraClick(owner: TextDataCameraView, view: View) {
            owner.permissionViewModel.onActivateCameraPermission()
        }

        /**
         * These defaults apply before any step configures the finder overlay.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
    }
}
