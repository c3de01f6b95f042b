/*
 * Shows a camera screen for scanning medical certificates: a finder overlay sized to a fixed
 * ratio, a flash toggle, a hint line, a progress overlay and a camera-permission placeholder. A
 * host first calls initCameraView and the attach methods. attachViewModel builds the frame handler
 * and auto-snapping controller around the recognizer and then subscribes to the view model's
 * flows. From then on, flow values drive the camera: preview on and off, flash, frame processing,
 * and pausing while a picture is processed. Frame results and snapped pictures go back to the view
 * model, and auto-snap events are forwarded to snappingCallback.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateFrameHandler
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

class MedicalCertificateCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IMedicalCertificateRecognizerView {
    /**
     * The two sides of the finder ratio, used in setupViews in an order that depends on screen
     * orientation.
     */
    companion object {
        /** The recognizer result handler: hands the result to the view model and keeps frames coming. */
        @JvmStatic
        fun e(owner: MedicalCertificateCameraView, result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>): Boolean {
            owner.viewModel.onResult(result)
            return false
        }

        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
        @JvmStatic
        fun handleCancelClick(owner: MedicalCertificateCameraView, view: View) {
            owner.viewModel.onCancelClicked()
        }

        @JvmStatic
        fun handleFlashClick(owner: MedicalCertificateCameraView, view: View) {
            owner.viewModel.onFlashClicked()
        }

        @JvmStatic
        fun handleCameraPermissionClick(owner: MedicalCertificateCameraView, view: View) {
            owner.permissionViewModel.onActivateCameraPermission()
        }

        const val BIGGER_SIZE: Double = 4.0
        const val SMALLER_SIZE: Double = 3.0
    }
    internal var binding: GalleroSdkMcCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * Click listeners and the camera-open callback read this, so attachViewModel must run before
     * either can fire; reading a lateinit property before it is set throws.
     */
    private lateinit var viewModel: IMedicalCertificateRecognizerView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: MedicalCertificateFrameHandler

    private lateinit var autoSnappingController: MedicalCertificateAutoSnappingController



    /**
     * Called on every auto-snap event; a null value means the event is simply dropped.
     */
    var snappingCallback: IAutoSnappingController.Callback? = null

    init {
        binding = GalleroSdkMcCameraViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        permissionBinding = binding.cameraPermissionView
        setupViews()
    }
    /**
     * The context is cast to Activity, so this view must be inflated with an Activity context or
     * construction throws a ClassCastException.
     */
    private fun setupViews() {
        val orientation = (context as Activity).resources.configuration.orientation
        // Portrait passes 3.0 then 4.0, and landscape swaps them, so the finder follows the screen
        // orientation captured at construction.
        val requiredAspectRatios = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AspectRatio(SMALLER_SIZE, BIGGER_SIZE)
        } else {
            AspectRatio(BIGGER_SIZE, SMALLER_SIZE)
        }
        binding.finderOverlay.setRequiredAspectRatios(listOf(requiredAspectRatios))
        binding.innerFinder.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // The ConstraintLayout ratio string is formatted as width, then height, from the
            // doubles, so the inner finder matches the overlay's required ratio.
            params.dimensionRatio = "${requiredAspectRatios.width}:${requiredAspectRatios.height}"
            layoutParams = params
        }
        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        // isInvisible keeps the button's layout space, so the toolbar layout does not shift on
        // devices without flash.
        binding.flashBtn.isInvisible = !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        setViewAsTopSafeArea(binding.finderOverlay, binding.cameraTopToolbar)
    }
    /**
     * Runs once the camera reports it is open. The stored flash value is applied here because
     * updateFlashState ignores changes while the camera is closed.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // With no lifecycle owner found, for example before the view is in a hierarchy, no
        // collection starts and the placeholder is never updated.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(scope)
        }
    }
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            // isGone removes the placeholder from layout entirely rather than only hiding it.
            permissionBinding.cameraPermissionView.isGone = true
        } else {
            permissionBinding.cameraPermissionView.isVisible = true
        }
    }

    private fun subscribeViews(viewModel: IMedicalCertificateRecognizerView.ViewModel) {
        // Every collection below runs in the owner's lifecycle scope and stops when that scope is
        // cancelled; with no owner, none of them runs.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->

            viewModel.cameraOpened
                .onEach { cameraOpened -> if (cameraOpened) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause() }
                .launchIn(scope)

            viewModel.flash
                .onEach { flash -> updateFlashState(flash) }
                .launchIn(scope)

            // An empty hint hides the label instead of showing a blank line.
            viewModel.hint
                .onEach { hint ->
                    binding.hint.isVisible = hint.isNotEmpty()
                    binding.hint.text = hint
                }
                .launchIn(scope)

            // pictureProcessing also writes frameHandler.isEnabled, so whichever flow emits last
            // decides whether frames are analysed.
            viewModel.shouldProcessFrames
                .onEach { process ->
                    frameHandler.isEnabled = process

                }
                .launchIn(scope)

            viewModel.pictureProcessing
                .onEach { processing ->
                    binding.progressView.isVisible = processing
                    binding.flashBtn.isEnabled = !processing

                    // While a picture is processed, analysis and auto-snapping stop and the
                    // preview freezes behind the progress animation. When processing ends, the
                    // same steps run in reverse, and focus is restored before the preview
                    // restarts.
                    if (processing) {
                        frameHandler.isEnabled = false
                        autoSnappingController.setEnabled(false)
                        binding.galleroCameraView.stopPreview()
                        binding.fadeAnimationView.startProgressAnimation()
                    } else {
                        binding.fadeAnimationView.stopProgressAnimation()
                        frameHandler.isEnabled = true
                        autoSnappingController.setEnabled(true)
                        binding.cameraTopToolbar.isVisible = true
                        binding.galleroCameraView.continuousFocus()
                        binding.galleroCameraView.startPreview()
                    }
                }
                .launchIn(scope)

        }
    }
    /**
     * Flash is only touched on an open camera. A value arriving earlier is kept in the view model
     * and applied later by doOnCameraOpened.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Flash is switched off before the image goes to the view model, so the light does not stay on
     * after capture.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        binding.galleroCameraView.useFlash(false)
        viewModel.medicalCertificateSnapped(image, captureInfo)
    }
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IMedicalCertificateRecognizerView.ViewModel) {
        this.viewModel = viewModel
        // This must come before subscribeViews, because the flow handlers use frameHandler and
        // autoSnappingController.
        setMedicalCertificateRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }
    private fun setMedicalCertificateRecognizer(scanner: MedicalCertificateRecognizer) {
        // Each recognition result is handed to the view model, and the handler always returns
        // false.
        frameHandler = MedicalCertificateFrameHandler.attach(binding.galleroCameraView, scanner).apply {
            addResultHandler { frameHandlerResult -> e(this@MedicalCertificateCameraView, frameHandlerResult) }
        }
        autoSnappingController = MedicalCertificateAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
        // The controller's callback is wrapped so that snappingCallback can be swapped at any
        // time; the wrapper always returns false, whatever the delegate returns.
        autoSnappingController.setAutoSnappingCallback(object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                snappingCallback?.onAutoSnapping()
                return false
            }
        })
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // For CameraX, the camera view gets this view's lifecycle owner when one is found; if none
        // is found, the type is still set but no owner is passed.
        binding.galleroCameraView.setCameraType(if (cameraUiSettings.useCameraX) {
            this@MedicalCertificateCameraView.findViewTreeLifecycleOwner()?.run {
                binding.galleroCameraView.setLifecycleOwner(this) }
            GalleroCameraContainerView.CameraType.CAMERA_X
        } else {
            GalleroCameraContainerView.CameraType.CWAC_CAMERA
        })

        // FILL_IN is the starting mode, and setCameraPreviewMode can replace it later.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setForceMaxSnappingSize(true)
        // Routes captured pictures to this view's onPictureTaken, which turns flash off and
        // forwards the image.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@MedicalCertificateCameraView.onPictureTaken(image, captureInfo)
            }
        })

        binding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    override fun onDetachedFromWindow() {
        // The camera is closed before the base class detaches the view.
        binding.galleroCameraView.onCloseCamera()
        super.onDetachedFromWindow()
    }
    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Only the two explicit modes lock orientation; any other value leaves the current lock
        // unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }
}
