/*
 * Hosts the camera preview, finder overlay, flash and cancel controls and the camera-permission
 * placeholder for health insurance card scanning. A frame handler attached to the camera view
 * delivers every recognition result to handle(), which updates the description text from the
 * detection status and forwards the result to the view model. attachViewModel must run before any
 * click or frame result, because viewModel is lateinit. Its flow subscriptions use the view tree
 * lifecycle scope, so the view must already be in a view tree with a lifecycle owner, otherwise
 * they are silently skipped.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicCameraViewBinding
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt

class HealthInsuranceCardCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IHealthInsuranceCardCameraView, HealthInsuranceCardScannerFrameHandler.ResultHandler {
    internal val cameraBinding: GalleroSdkHicCameraViewBinding
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal val descriptionBinding: GalleroSdkHicDescriptionViewBinding

    init {
        // Passing true attaches the inflated root to this FrameLayout, so no addView call is
        // needed.
        cameraBinding = GalleroSdkHicCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = cameraBinding.cameraPermissionView
        // The description views sit inside the camera layout, so they are bound from the same root
        // rather than inflated a second time.
        descriptionBinding = GalleroSdkHicDescriptionViewBinding.bind(cameraBinding.root)

        // Enlarge the finder's bottom inset when the bottom placeholder is too short
        with(cameraBinding.finderBottomPlaceholder) {
            // The height is only meaningful after layout; a view that is not yet laid out, or has
            // a layout pending, is checked on its next layout instead.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                if (height < resources.getDimension(io.gallero.sdk.ui.base.R.dimen.extended_bottom_finder_inset)) {
                    // For example, if the dimension resolves to 100.4px and the placeholder is
                    // 80px tall, the bottom inset becomes 100.
                    cameraBinding.finderOverlay.setFinderInset(bottom = resources.getDimension(io.gallero.sdk.ui.base.R.dimen.extended_bottom_finder_inset).roundToInt())
                }
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself before checking, so the inset is evaluated
                        // once; later size changes never shrink or grow it again.
                        removeOnLayoutChangeListener(this)
                        if (height < resources.getDimension(io.gallero.sdk.ui.base.R.dimen.extended_bottom_finder_inset)) {
                            cameraBinding.finderOverlay.setFinderInset(bottom = resources.getDimension(io.gallero.sdk.ui.base.R.dimen.extended_bottom_finder_inset).roundToInt())
                        }
                    }
                })
            }
        }

        // viewModel is lateinit, so a click before attachViewModel throws
        // UninitializedPropertyAccessException.
        cameraBinding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }

        cameraBinding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }

        val hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout is the same
        // on devices with and without flash.
        cameraBinding.flashBtn.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE
        // The finder is wider than tall: 320 / 218 gives a width-to-height ratio of about 1.47.
        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
    }

    /**
     * Registered as the camera-open callback in initCameraView. It reapplies the current flash
     * value, because updateFlashState drops any change that arrives while the camera is closed.
     */
    private fun doOnCameraOpened() {
        cameraBinding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    /**
     * Each call attaches a new handler and registers this view as its result handler, which is how
     * handle() starts receiving frames.
     */
    private fun setHicScanner(healthInsuranceCardScanner: HealthInsuranceCardScanner) {
        healthInsuranceCardScannerFrameHandler = HealthInsuranceCardScannerFrameHandler.attach(
            cameraBinding.galleroCameraView, healthInsuranceCardScanner
        )
        healthInsuranceCardScannerFrameHandler.addResultHandler(this)
    }

    /**
     * A null status returns early and leaves the current text, which is what the failure path in
     * handle() relies on. Each branch prefers a non-empty override string and otherwise loads the
     * string resource named by a theme attribute.
     */
    private fun showCurrentDetectionStatus(status: EhicDetectionStatus?) {
        status ?: return

        when (status) {
            EhicDetectionStatus.SUCCESS -> {
                if (detectionStatusSuccessText != "")
                    descriptionBinding.finderDescription.setText(detectionStatusSuccessText)
                else
                    with (descriptionBinding.finderDescription) {
                        // Index 0 of the TypedArray corresponds to the single attribute requested;
                        // recycle runs in finally so the array is released even if setText throws.
                        val a = this@HealthInsuranceCardCameraView.context.obtainStyledAttributes(
                            intArrayOf(R.attr.hic_detection_status_success_text)
                        )
                        try {
                            setText(a.getResourceId(0, 0))
                        } finally {
                            a.recycle()
                        }
                    }
            }
            EhicDetectionStatus.INCOMPLETE_VALIDATION -> {
                if (detectionStatusFailedValidationText != "")
                    descriptionBinding.finderDescription.setText(detectionStatusFailedValidationText)
                else
                    with (descriptionBinding.finderDescription) {
                        val a = this@HealthInsuranceCardCameraView.context.obtainStyledAttributes(
                            intArrayOf(R.attr.hic_detection_status_failed_validation_text)
                        )
                        try {
                            setText(a.getResourceId(0, 0))
                        } finally {
                            a.recycle()
                        }
                    }
            }
            EhicDetectionStatus.FAILED_DETECTION -> {
                if (detectionStatusFailedDetectionText != "")
                    descriptionBinding.finderDescription.setText(detectionStatusFailedDetectionText)
                else
                    with (descriptionBinding.finderDescription) {
                        val a = this@HealthInsuranceCardCameraView.context.obtainStyledAttributes(
                            intArrayOf(R.attr.hic_detection_status_failed_detection_text)
                        )
                        try {
                            setText(a.getResourceId(0, 0))
                        } finally {
                            a.recycle()
                        }
                    }
            }
            else -> {
                // Any status other than the three handled above shows the default finder
                // description.
                if (detectionStatusDefaultText != "")
                    descriptionBinding.finderDescription.setText(detectionStatusDefaultText)
                else
                    with (descriptionBinding.finderDescription) {
                        val a = this@HealthInsuranceCardCameraView.context.obtainStyledAttributes(
                            intArrayOf(R.attr.hic_finder_description)
                        )
                        try {
                            setText(a.getResourceId(0, 0))
                        } finally {
                            a.recycle()
                        }
                    }
            }
        }
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Collection is bound to the lifecycle scope and so stops when that lifecycle is
        // destroyed; without a lifecycle owner nothing is subscribed.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { uiScope ->
            viewModel.cameraPermissionGranted.onEach { updateCameraPermissionView(it) }
                .launchIn(uiScope)
        }
    }

    private fun subscribeViews(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { uiScope ->
            viewModel.cameraOpened.onEach {
                // The camera preview is resumed or paused purely from the view model's
                // cameraOpened state.
                if (it) cameraBinding.galleroCameraView.onResume() else cameraBinding.galleroCameraView.onPause()
            }.launchIn(uiScope)

            viewModel.stopNewFrames.onEach {
                // When new frames should stop, the frame handler is disabled; this needs the
                // handler created by setHicScanner, which attachViewModel runs first.
                healthInsuranceCardScannerFrameHandler.setEnabled(!it)
            }.launchIn(uiScope)

            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(uiScope)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.root.visibility = View.GONE
        } else {
            permissionBinding.root.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes are only applied while the camera is open; both the toggle's checked state
        // and the hardware flash are set together so they cannot diverge.
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * viewModel is assigned first because handle(), setHicScanner's results and subscribeViews all
     * read it; the scanner handler is attached before subscribing so the stopNewFrames collector
     * never sees an uninitialised handler.
     */
    override fun attachViewModel(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        this.viewModel = viewModel
        setHicScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * post queues the text update on the description view's UI thread. Every result, success or
     * failure, is forwarded to the view model after that, and the method always returns false.
     */
    override fun handle(result: FrameHandlerResult<EhicRecognitionResult, SdkLicenseError>): Boolean {
        if (result is FrameHandlerResult.Success) {
            descriptionBinding.finderDescription.post {
                // A success whose value is null passes a null status, which leaves the description
                // text unchanged.
                showCurrentDetectionStatus(result.value?.status)
            }
        } else if (result is FrameHandlerResult.Failure) {
            descriptionBinding.finderDescription.post {
                showCurrentDetectionStatus(null)
            }
        }
        viewModel.healthInsuranceCardScanned(result)
        return false
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        cameraBinding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                // CameraX needs a lifecycle owner; if none is found the camera type is still set
                // but no owner is given.
                findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                    cameraBinding.galleroCameraView.setLifecycleOwner(lifecycleOwner)
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )
        // FILL_IN is the default here; setCameraPreviewMode can override it afterwards.
        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        cameraBinding.galleroCameraView.setCameraOpenCallback(::doOnCameraOpened)
    }

    override fun onDetachedFromWindow() {
        // The camera is closed before the base class detaches the view, so it is released whenever
        // the view leaves the window.
        cameraBinding.galleroCameraView.onCloseCamera()
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Modes other than portrait and landscape make no call, leaving orientation as it was.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> { }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
        @JvmStatic
        fun onCancelButtonClicked(owner: HealthInsuranceCardCameraView, view: View) {
            owner.viewModel.onCancelClicked()
        }

        @JvmStatic
        fun onFlashButtonClicked(owner: HealthInsuranceCardCameraView, view: View) {
            owner.viewModel.onFlashClicked()
        }

        @JvmStatic
        fun onActivatePermissionClicked(owner: HealthInsuranceCardCameraView, view: View) {
            owner.permissionViewModel.onActivateCameraPermission()
        }

        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }

    private lateinit var viewModel: IHealthInsuranceCardCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var healthInsuranceCardScannerFrameHandler: HealthInsuranceCardScannerFrameHandler

    /**
     * An empty string means the themed default text is used for that status; any other value is
     * shown as-is in place of it.
     */
    var detectionStatusFailedDetectionText = ""
    var detectionStatusFailedValidationText = ""
    var detectionStatusSuccessText = ""
    var detectionStatusDefaultText = ""
}
