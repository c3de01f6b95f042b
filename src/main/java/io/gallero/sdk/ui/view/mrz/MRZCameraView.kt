/*
 * Shows the camera preview for MRZ scanning and connects it to two view models. Construction
 * inflates the layout, binds its parts and wires the buttons. attachViewModel then puts an MRZ
 * frame handler on the camera and collects the camera-open, frame-stop and flash flows, while
 * attachPermissionViewModel shows or hides the permission placeholder. Scan results travel from
 * the frame handler through handle into the view model, and clicks are forwarded the same way.
 * attachViewModel must run before any click, scan result or camera-open callback, because those
 * read lateinit fields.
 */
package io.gallero.sdk.ui.view.mrz

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.mrzscanner.MRZScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzCameraViewBinding
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Open so a subclass can supply its own layout through getLayoutRes. That layout must still hold a
 * cameraRootLayout view and the children the bindings look up.
 */
open class MRZCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    IMRZCameraView,
    MRZScannerFrameHandler.ResultHandler {

    @LayoutRes
    open fun getLayoutRes(): Int = R.layout.gallero_sdk_mrz_camera_view

    val cameraBinding: GalleroSdkMrzCameraViewBinding
    val descriptionBinding: GalleroSdkMrzDescriptionViewBinding
    val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    private lateinit var mrzScannerFrameHandler: MRZScannerFrameHandler

    lateinit var cameraViewModel: IMRZCameraView.ViewModel
    lateinit var permissionViewModel: IPermissionViewModel

    init {
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot true, inflate returns this FrameLayout itself, so the binding is made
        // from the cameraRootLayout child found inside it.
        cameraBinding = layoutInflater.inflate(getLayoutRes(), this, true).findViewById<View>(R.id.cameraRootLayout)!!.let {
            GalleroSdkMrzCameraViewBinding.bind(it)
        }
        // The description binding is built on the same root view, so its views are looked up
        // inside the camera layout, not in a separate inflation.
        descriptionBinding = cameraBinding.root.let { GalleroSdkMrzDescriptionViewBinding.bind(it) }
        permissionBinding = cameraBinding.cameraPermissionView


        cameraBinding.cancelView.setOnClickListener(::handleCancelClick)
        cameraBinding.flashBtn.setOnClickListener(::handleFlashClick)

        // Without a flash unit the button becomes INVISIBLE rather than GONE, so it still keeps
        // its space in the layout.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            cameraBinding.flashBtn.visibility = View.VISIBLE
        } else {
            cameraBinding.flashBtn.visibility = View.INVISIBLE
        }
        permissionBinding.enableCameraBtn.setOnClickListener(::handleActivateCameraClick)
        // The finder overlay gets FINDER_ASPECT_RATIO as its only allowed ratio.
        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IMRZCameraView.ViewModel) {
        cameraViewModel = viewModel
        setMrzScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    private fun setMrzScanner(scanner: MRZScanner) {
        // The handler is kept in a field so the stopNewFrames flow can later switch its isEnabled
        // flag.
        mrzScannerFrameHandler = MRZScannerFrameHandler.attach(cameraBinding.galleroCameraView, scanner)
        mrzScannerFrameHandler.addResultHandler(this)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Collection runs in the lifecycle owner's scope and ends when that owner is destroyed. If
        // the view has no owner yet, nothing is collected and the placeholder is never updated.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(scope)
        }
    }

    private fun subscribeViews(viewModel: IMRZCameraView.ViewModel) {
        // Like the permission subscription, these three collectors start only when a lifecycle
        // owner is found in the view tree.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened
                .onEach {
                    // The camera is resumed and paused purely from this flow, not from the view's
                    // own attach state.
                    if(it) {
                        cameraBinding.galleroCameraView.onResume()
                    } else {
                        cameraBinding.galleroCameraView.onPause()
                    }
                }
                .launchIn(scope)
            viewModel.stopNewFrames
                .onEach {
                    // While stopNewFrames is true the handler is disabled, so frames keep being
                    // previewed but no more are scanned.
                    mrzScannerFrameHandler.isEnabled = !it
                }
                .launchIn(scope)
            viewModel.flash
                .onEach {
                    updateFlashState(it)
                }
                .launchIn(scope)
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // A flash change that arrives before the camera is open is not lost. doOnCameraOpened
        // reads flash.value again and applies it then.
        if (cameraViewModel.cameraOpened.value == true) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Every result, whether a document or a license error, goes to the view model unchanged. The
     * return value is always false.
     */
    override fun handle(result: FrameHandlerResult<MRZGenericDocument, SdkLicenseError>): Boolean {
        cameraViewModel.mrzCodeScanned(result)
        return false
    }

    /**
     * Initialize camera view with different camera types
     */
    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        cameraBinding.galleroCameraView.apply {
            val cameraType = if (cameraUiSettings.useCameraX) {
                // CameraX is given the lifecycle owner when one exists. CAMERA_X is chosen even
                // when no owner is found.
                this@MRZCameraView.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                    cameraBinding.galleroCameraView.setLifecycleOwner(lifecycleOwner)
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
            setCameraType(cameraType)
            setPreviewMode(CameraPreviewMode.FILL_IN)
            // This callback runs each time the camera opens, which reapplies the settings in
            // doOnCameraOpened after every pause and resume.
            setCameraOpenCallback {
                doOnCameraOpened()
            }
        }
    }

    /**
     * Do actions when camera opens successfully
     */
    private fun doOnCameraOpened() {
        // Turns off the shutter sound, restores the checked flash state from the view model and
        // starts continuous focus once a camera device exists.
        cameraBinding.galleroCameraView.setShutterSound(false)
        updateFlashState(cameraViewModel.flash.value)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    override fun onDetachedFromWindow() {
        // The camera is closed before the superclass detaches the view.
        cameraBinding.galleroCameraView.onCloseCamera()
        super.onDetachedFromWindow()
    }

    /**
     * Set camera module
     */
    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    /**
     *  Set camera orientation mode: [CameraOrientationMode.PORTRAIT] / [CameraOrientationMode.LANDSCAPE]
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other orientation mode leaves the current lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Open so a subclass can change how a missing permission is shown. The placeholder is visible
     * exactly when permission is not granted.
     */
    open fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.isVisible = false
        } else {
            permissionBinding.cameraPermissionView.isVisible = true
        }
    }

    private fun handleCancelClick(view: View){
        cameraViewModel.onCancelClicked()
    }

    private fun handleFlashClick(view: View){
        cameraViewModel.onFlashClicked()
    }

    /**
     * Needs attachPermissionViewModel to have run first, since permissionViewModel is lateinit.
     */
    private fun handleActivateCameraClick(view: View){
        permissionViewModel.onActivateCameraPermission()
    }

    companion object {
        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
        @JvmStatic
        fun handleCancelClick(owner: MRZCameraView, view: View) {
            owner.handleCancelClick(view)
        }

        @JvmStatic
        fun handleFlashClick(owner: MRZCameraView, view: View) {
            owner.handleFlashClick(view)
        }

        @JvmStatic
        fun handleActivateCameraClick(owner: MRZCameraView, view: View) {
            owner.handleActivateCameraClick(view)
        }

        /**
         * Used in init as the single required ratio for the finder overlay.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(296.0, 60.0)
    }
}
