/*
 * Hosts the camera preview under a 4:1 finder overlay and passes license plate scan results to an
 * attached view model. The view subscribes only once a permission view model and a main view model
 * are attached, and those subscriptions run in the view tree's lifecycleScope, so the view must
 * already be in a tree with a lifecycle owner. The view model's flows then drive the view: flash
 * state, whether the camera is open together with the confirmation state (resume, pause, stop or
 * restart the preview), and a flag that turns the frame handler on or off. Each frame's result
 * reaches handle, which a shake pause controller gates and which stops further frames once a
 * result validates.
 */
package io.gallero.sdk.ui.view.licenseplate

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
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LicensePlateCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    ILicensePlateCameraView,
    LicensePlateScannerFrameHandler.ResultHandler {

    /**
     * Its check() decides whether a frame result is handed on. It is resumed and paused with
     * window attach and detach, and its delay starts at the license plate default.
     */
    private val pauseController = ShakePauseController(context)

    internal var binding: GalleroSdkLicensePlateCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal var descriptionBinding: GalleroSdkLicensePlateDescriptionViewBinding

    /**
     * The click listeners, updateFlashState and handle all read this, so attachViewModel must run
     * before any click, camera open or frame result, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ILicensePlateCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: LicensePlateScannerFrameHandler

    init {
        binding = GalleroSdkLicensePlateCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        // This binds to views already inflated under the same root rather than inflating a second
        // layout.
        descriptionBinding = GalleroSdkLicensePlateDescriptionViewBinding.bind(binding.root)

        binding.apply {

            cancelView.setOnClickListener { viewModel.onCancelClicked() }
            flashBtn.setOnClickListener { viewModel.onFlashClicked() }
            permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

            galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)

            finderOverlay.requiredAspectRatios = listOf(DEFAULT_ASPECT_RATIO)

            // INVISIBLE rather than GONE keeps the button's space in the layout on devices without
            // a flash.
            flashBtn.visibility =
                if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }

        pauseController.delayAfterMove = DEFAULT_SHAKE_DELAY_LICENSE_PLATE

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    // View Actions
    private fun onCameraOpenInit() {
        binding.apply {
            galleroCameraView.setShutterSound(false)
            galleroCameraView.continuousFocus()
            // The flash is re-applied here because updateFlashState drops changes while
            // cameraOpened is false, so a value set before opening only takes effect now.
            updateFlashState(viewModel.flash.value)
        }
    }

    private fun setLicensePlateScanner(
        recognizer: LicensePlateScanner
    ) {
        // Registering this view as result handler routes every frame's result to handle.
        frameHandler = LicensePlateScannerFrameHandler.attach(binding.galleroCameraView, recognizer)
        frameHandler.addResultHandler(this)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, nothing subscribes and the permission placeholder keeps
        // its inflated visibility.
        findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            lifecycleOwner.lifecycleScope.apply {
                viewModel.cameraPermissionGranted.onEach { hasPermission ->
                    updateCameraPermissionView(hasPermission)
                }.launchIn(this)
            }
        }
    }

    private fun subscribeViews(viewModel: ILicensePlateCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            lifecycleOwner.lifecycleScope.apply {
                viewModel.flash.onEach { flash ->
                    updateFlashState(flash)
                }.launchIn(this)

                // combine emits the latest pair whenever either flow changes. Under NOT_SHOWN the
                // preview resumes or pauses with cameraOpened. PENDING turns the torch off, stops
                // the preview and clears queued recognitions. REMOVED restarts the preview,
                // reports the removal back and restores the flash from viewModel.flash. Any other
                // state is ignored.
                viewModel.cameraOpened.combine(viewModel.confirmationState) { cameraOpened, confirmationState ->
                    cameraOpened to confirmationState
                }.onEach { (cameraOpened, confirmationState) ->
                    when (confirmationState) {
                        ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN -> {
                            if (cameraOpened) {
                                binding.galleroCameraView.onResume()
                            } else {
                                binding.galleroCameraView.onPause()
                            }
                        }

                        ILicensePlateCameraView.ViewModel.ConfirmationState.PENDING -> {
                            binding.galleroCameraView.useFlash(false)
                            binding.galleroCameraView.stopPreview()
                            viewModel.onCleanRecognitionQueue()
                        }

                        ILicensePlateCameraView.ViewModel.ConfirmationState.REMOVED -> {
                            binding.galleroCameraView.startPreview()
                            viewModel.onConfirmationRemoved()
                            updateFlashState(viewModel.flash.value)
                        }

                        else -> {}
                    }
                }.launchIn(this)

                // frameHandler is initialized here because attachViewModel calls
                // setLicensePlateScanner before subscribeViews.
                viewModel.stopNewFrames.onEach { shouldStop ->
                    frameHandler.isEnabled = !shouldStop
                }.launchIn(this)
            }
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        permissionBinding.apply {
            if (cameraPermissionGranted) {
                cameraPermissionView.visibility = View.GONE
            } else {
                cameraPermissionView.visibility = View.VISIBLE
            }
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // While the camera is not open, both the button state and the torch are left as they are.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * CameraX is also given the lifecycle owner, but only if one is found. FILL_IN is the starting
     * preview mode, which setCameraPreviewMode can replace later.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                findViewTreeLifecycleOwner()?.let {
                    binding.galleroCameraView.setLifecycleOwner(it)
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback { onCameraOpenInit() }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: ILicensePlateCameraView.ViewModel) {
        this.viewModel = viewModel
        setLicensePlateScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The camera is closed first, then the shake controller paused, before the base class
        // detaches.
        binding.galleroCameraView.onCloseCamera()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Modes other than PORTRAIT and LANDSCAPE leave the camera's orientation lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)

            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)

            else -> {}
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * This replaces the default delay set in init, and it can be called at any time.
     */
    internal fun setSignificantShakeDelay(delay: Long) {
        pauseController.delayAfterMove = delay
    }

    /**
     * Results that arrive while pauseController.check() is false are dropped without reaching the
     * view model. Only a Success whose validationSuccessful is exactly true disables the handler,
     * so null or false keep frames flowing. The handler stays off until stopNewFrames emits false.
     * This always returns false.
     */
    override fun handle(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean {
        if (pauseController.check()) {
            viewModel.licensePlateScanned(result)

            if (result is FrameHandlerResult.Success &&
                result.value.validationSuccessful == true
            ) {
                frameHandler.isEnabled = false
            }
        }
        return false
    }

    companion object {
        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
        @JvmStatic
        fun onCancelClick(owner: LicensePlateCameraView, view: View) {
            owner.viewModel.onCancelClicked()
        }

        @JvmStatic
        fun onFlashClick(owner: LicensePlateCameraView, view: View) {
            owner.viewModel.onFlashClicked()
        }

        @JvmStatic
        fun onActivateCameraPermissionClick(owner: LicensePlateCameraView, view: View) {
            owner.permissionViewModel.onActivateCameraPermission()
        }

        /**
         * Width to height, so the finder frame is four times as wide as it is tall.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
        /**
         * Applied through setPhysicalZoom when the view is created.
         */
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        /**
         * The default delayAfterMove for the shake controller, which setSignificantShakeDelay can
         * override.
         */
        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE = 1000L
    }
}
