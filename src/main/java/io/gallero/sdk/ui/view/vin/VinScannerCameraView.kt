/*
 * Hosts a camera preview for VIN scanning, with a finder overlay, flash and cancel buttons and a
 * camera-permission placeholder. attachViewModel stores the view model, attaches a
 * VinScannerFrameHandler to the camera view with this view as its result handler, and collects
 * flows that open or pause the camera, toggle the flash and switch frame delivery. Each result
 * passes through the shake pause controller before it reaches the view model. attachViewModel and
 * attachPermissionViewModel must run before the buttons are clicked or the camera opens, because
 * the listeners and the open callback read those lateinit fields.
 */
package io.gallero.sdk.ui.view.vin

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
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.vin.databinding.GalleroSdkVinScannerCameraViewBinding
import io.gallero.sdk.ui.vin.databinding.GalleroSdkVinScannerDescriptionViewBinding
import io.gallero.sdk.vin.VinScanResult
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerFrameHandler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VinScannerCameraView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet),
    IVinScannerCameraView,
    VinScannerFrameHandler.ResultHandler {

    companion object {
        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
        @JvmStatic
        fun onCancelButtonClicked(owner: VinScannerCameraView, view: View) {
            owner.viewModel.onCancelClicked()
        }

        @JvmStatic
        fun onFlashButtonClicked(owner: VinScannerCameraView, view: View) {
            owner.viewModel.onFlashClicked()
        }

        @JvmStatic
        fun onEnableCameraClicked(owner: VinScannerCameraView, view: View) {
            owner.permissionViewModel.onActivateCameraPermission()
        }

        /**
         * Height in dp, converted to pixels for the overlay; at a density of 3.0 this gives 150
         * px.
         */
        const val FINDER_FIXED_HEIGHT = 50f
        /**
         * The finder is kept nine times as wide as it is tall.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(9.0, 1.0)
    }

    /**
     * Gates results in handle, and is resumed and paused as the view is attached to and detached
     * from the window.
     */
    private val pauseController = ShakePauseController(context)

    internal lateinit var binding: GalleroSdkVinScannerCameraViewBinding
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal lateinit var descriptionBinding: GalleroSdkVinScannerDescriptionViewBinding

    private var scanner: VinScanner? = null
    /**
     * It is set only in setVinScanner, so handle and the stopNewFrames collector need
     * attachViewModel to have run first.
     */
    private lateinit var frameHandler: VinScannerFrameHandler
    private lateinit var viewModel: IVinScannerCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    init {
        binding = GalleroSdkVinScannerCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.cameraPermissionView.also {
            // Reads the lateinit permissionViewModel, so a click before attachPermissionViewModel
            // throws UninitializedPropertyAccessException.
            it.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
            permissionBinding = it
        }
        binding.also {
            // The description views are bound from the same root, so they sit inside the hierarchy
            // inflated above.
            descriptionBinding = GalleroSdkVinScannerDescriptionViewBinding.bind(it.root)
            it.cancelView.setOnClickListener { viewModel.onCancelClicked() }
            it.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
            val fixedHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FINDER_FIXED_HEIGHT, resources.displayMetrics).toInt()
            it.finderOverlay.setFixedFinderHeight(fixedHeight)
            it.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
            // INVISIBLE rather than GONE keeps the button's space in the toolbar layout on devices
            // without a flash.
            it.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else INVISIBLE
            it.finderOverlay.setViewAsTopSafeArea(it.cameraTopToolbar)
        }
    }

    private fun setVinScanner(scanner: VinScanner) {
        this.scanner = scanner
        // From here on, camera frames are routed through the frame handler to the scanner, and
        // results come back to handle.
        frameHandler = VinScannerFrameHandler.attach(binding.galleroCameraView, scanner)
        frameHandler.addResultHandler(this)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a view tree lifecycle owner the method returns and nothing is collected, so the
        // placeholder keeps its inflated visibility.
        val lifecycleScope = this.findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        viewModel.cameraPermissionGranted.onEach {
            updateCameraPermissionView(it)
        }.launchIn(lifecycleScope)
    }

    private fun subscribeViews(viewModel: IVinScannerCameraView.ViewModel) {
        val lifecycleScope = this.findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        viewModel.cameraOpened.onEach {
            // The view model decides when the preview runs: true resumes the camera and false
            // pauses it.
            if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
        }.launchIn(lifecycleScope)
        viewModel.flash.onEach {
            updateFlashState(it)
        }.launchIn(lifecycleScope)
        viewModel.stopNewFrames.onEach {
            // Frame processing stops while the flag is true; emitting false is how scanning
            // restarts after handle disables it.
            frameHandler.isEnabled = !it
        }.launchIn(lifecycleScope)
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes are ignored while the camera is closed. The camera-open callback in
        // initCameraView applies the current value later.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IVinScannerCameraView.ViewModel) {
        this.viewModel = viewModel
        setVinScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun handle(result: FrameHandlerResult<VinScanResult, SdkLicenseError>): Boolean {
        // Results that arrive while the controller reports recent movement are dropped without
        // reaching the view model.
        if (pauseController.check()) {
            viewModel.vinScanned(result)
            // Only a successful result with a validated VIN stops further frames, while failures
            // and unvalidated reads keep scanning.
            if (result is FrameHandlerResult.Success && result.value.validationSuccessful) frameHandler.isEnabled = false
        }
        return false
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // The trailing let always yields CAMERA_X, even when no lifecycle owner is found and none
        // is set on the camera view.
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX)
                this@VinScannerCameraView.findViewTreeLifecycleOwner()?.let {
                    binding.galleroCameraView.setLifecycleOwner(it)
                }.let { GalleroCameraContainerView.CameraType.CAMERA_X }
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )

        // This is the default, and setCameraPreviewMode can override it.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Runs each time the camera opens. It mutes the shutter, enables continuous focus and
        // reapplies the view model's flash value.
        binding.galleroCameraView.setCameraOpenCallback {
            // Setup default values.
            binding.galleroCameraView.setShutterSound(false)
            binding.galleroCameraView.continuousFocus()
            // update flash state
            updateFlashState(viewModel.flash.value)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The camera is closed before the pause controller stops and before the base class
        // detaches.
        binding.galleroCameraView.onCloseCamera()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Only the portrait and landscape modes lock the camera, and any other mode leaves
        // orientation unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> { /* ignore */ }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    internal fun setFinderGuidance(hint: String) {
        descriptionBinding.finderDescription.text = hint
    }

    internal fun setSignificantShakeDelay(significantShakeDelay: Long) {
        // Sets how long the controller keeps dropping results after significant movement.
        pauseController.setDelayAfterMove(significantShakeDelay)
    }
}
