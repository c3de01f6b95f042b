/*
 * Drives a document-scanning camera screen with a finder overlay: it inflates the layout, wires
 * the buttons to a view model and turns detection results into on-screen guidance hints. Once
 * attachViewModel runs, each frame's detection status goes to the view model, and the view model's
 * flows come back through subscribeViews. There they drive the scanner controller, the shutter
 * button, the flash and the hint text. showUserGuidance picks the hint, shows it and schedules it
 * to hide after five seconds, using previousDetectionStatus to skip repeats. viewModel is
 * lateinit, and flows are only collected when a view tree lifecycle owner is found, so the view
 * must be attached before attachViewModel is called.
 */
package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus.ERROR_NOTHING_DETECTED
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus.ERROR_TOO_DARK
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus.ERROR_TOO_NOISY
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus.OK
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus.OK_BUT_BAD_ANGLES
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus.OK_BUT_OFF_CENTER
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus.OK_BUT_TOO_SMALL
import io.gallero.sdk.docdetection.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Implements ICameraView as a FrameLayout that holds the inflated finder layout as its only direct
 * child.
 */
class FinderDocumentScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    ICameraView {

    /**
     * Bundles four view model flows, so updateCameraMode receives one consistent snapshot whenever
     * any of them changes.
     */
    data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )

    /**
     * Assigned only in attachViewModel. Click listeners, updateFlashState and the guidance checks
     * read it directly, so reaching them before attachment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: ICameraView.ViewModel

    /**
     * Each hint property overrides the theme-supplied text for one detection status when it is
     * non-empty. hintDontMove covers both OK and a bad aspect ratio that is being ignored.
     */
    var hintTooDark: String = ""
    var hintTooNoisy: String = ""
    var hintOffCenter: String = ""
    var hintNothingDetected: String = ""
    var hintBadAspectRatio: String = ""
    var hintBadAngles: String = ""
    var hintTooSmall: String = ""
    var hintDontMove: String = ""
    /**
     * Read once in init, before any caller can change it, so construction always sees true. Later
     * values are applied in updateAutoSnappingState.
     */
    var finderViewEnabled: Boolean = true
    /**
     * Applies at once only when a view model is attached. Otherwise the value is just stored and
     * used later by the requiredAspectRatio subscription.
     */
    var lockDocumentAspectRatioToFinder: Boolean = true
        set(value) {
            // The detector receives the view model's ratios when locking is on, and an empty list
            // when it is off.
            if (::viewModel.isInitialized) {
                if (value)
                    binding.documentScannerView.getViewController()
                        .setRequiredAspectRatios(viewModel.requiredAspectRatio.value)
                else
                    binding.documentScannerView.getViewController().setRequiredAspectRatios(emptyList())
            }
            field = value
        }

    var binding: GalleroSdkFinderViewBinding
    var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Status whose hint is currently shown. Reset to null whenever the hint is hidden, so the same
     * status can show its hint again.
     */
    private var previousDetectionStatus: DocumentDetectionStatus? = null
    private lateinit var permissionViewModel: IPermissionViewModel
    var polygonViewEnabled: Boolean = false

    /**
     * The no-argument Handler binds to the constructing thread's Looper. It is used only to
     * schedule and cancel hideHintRunnable.
     */
    private val hintHandler = Handler()

    /**
     * Runs HINT_DELAY_MS after a hint appears. Clearing previousDetectionStatus lets a status that
     * keeps repeating bring its hint back on its next emission.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = GONE
        previousDetectionStatus = null
    }

    init {
        // Passing true as attachToParent adds the inflated layout directly under this FrameLayout.
        binding = GalleroSdkFinderViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        // Marks the top toolbar as the top safe area for the finder, so the finder keeps clear of
        // it.
        binding.documentScannerView
            .getFinderViewController()
            .setViewAsTopSafeArea(binding.cameraTopToolbar)

        binding.cancel.setOnClickListener {
            viewModel.onCancelClicked()
        }
        binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // The flash button is hidden entirely on devices without the camera flash feature.
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                VISIBLE
            else
                GONE

        // Both flags still have their declared defaults here: polygon hidden, finder enabled.
        binding.documentScannerView.getPolygonConfiguration().setPolygonViewVisible(polygonViewEnabled)
        binding.documentScannerView.getFinderViewController().setFinderEnabled(finderViewEnabled)

        // Moves the hint from the root layout into a placeholder that the finder controller
        // positions.
        if (finderViewEnabled) {
            val hintLayoutParams = binding.hint.layoutParams
            // The hint must leave its current parent first, because a View can have only one
            // parent and addView would throw otherwise.
            binding.root.removeView(binding.hint)
            binding.documentScannerView.getFinderViewController().addFinderPlaceholder(
                ConstraintLayout(context).apply {
                    addView(binding.hint, hintLayoutParams)
                }
            )
        }
    }

    /**
     * Shows the current text and announces it for accessibility. It then schedules the hide, and
     * showUserGuidance has already cancelled any earlier timer.
     */
    private fun displayHint(result: DocumentDetectionStatus?) {
        binding.hint.visibility = VISIBLE
        binding.hint.announceForAccessibility(binding.hint.text)
        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
    }

    /**
     * Clears the text without touching the handler or previousDetectionStatus; callers reset those
     * themselves.
     */
    private fun hideHint() {
        binding.hint.text = ""
        binding.hint.visibility = GONE
    }

    /**
     * The shutter stays disabled until updateCameraMode sees pictureProcessing turn false and
     * enables it again.
     */
    internal fun makeSnap() {
        binding.shutterBtn.isEnabled = false
        binding.documentScannerView.getViewController().takePicture(false)
    }

    /**
     * True for manual snapping without forced guidance, the case where no hints are shown at all.
     */
    private fun manualSnapNoGuidance(forceUserGuidance: Boolean, autoSnapping: Boolean) =
        !forceUserGuidance && !autoSnapping

    /**
     * True when guidance is forced during manual snapping and the document is acceptable. For
     * example, autoSnapping=false, forceUserGuidance=true and OK_BUT_BAD_ASPECT_RATIO return true
     * only while ignoreBadAspectRatio is true.
     */
    private fun manualSnapGuidanceStatusOk(
        autoSnapping: Boolean,
        forceUserGuidance: Boolean,
        detectionStatus: DocumentDetectionStatus?,
    ): Boolean {
        if (autoSnapping || !forceUserGuidance) return false
        return when (detectionStatus) {
            OK -> true
            OK_BUT_BAD_ASPECT_RATIO -> viewModel.ignoreBadAspectRatio.value
            else -> false
        }
    }

    /**
     * Hands the captured image bytes and capture metadata straight to the view model.
     */
    internal fun onPictureTaken(byteArray: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(byteArray, captureInfo)
    }

    /**
     * Registers the detector, the frame result handler (the companion's [a]) and the camera
     * callback with the scanner view.
     */
    private fun setContourDetector(contourDetector: ContourDetector) {
        binding.documentScannerView.initDetectionBehavior(
            contourDetector,
            { result -> a(this, result) },
            object : IDocumentScannerViewCallback {
                // Applies shutter sound and flash from the view model's current values, then
                // reports the camera as open.
                override fun onCameraOpen() {
                    binding.documentScannerView.getCameraConfiguration()
                        .setShutterSound(viewModel.shutterSoundEnabled.value)
                    updateFlashState(viewModel.flash.value)
                    viewModel.onCameraOpened()
                    // the shutter button only gets its click listener a short while after the camera has opened
                    binding.documentScannerView.postDelayed(
                        {
                            // Until this runs, the shutter has no listener, so taps do nothing and
                            // snapEvent is ignored through hasOnClickListeners.
                            binding.shutterBtn.setOnClickListener {
                                makeSnap()
                            }
                        },
                        TAKE_PICTURE_BTN_DELAY_MILLIS
                    )
                }

                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@FinderDocumentScannerCameraView.onPictureTaken(image, captureInfo)
                }
            }
        )
    }

    /**
     * Trace: autoSnapping=true, TOO_DARK after null clears old timers, sets the dark text, shows
     * it and hides it after 5000 ms. Further TOO_DARK emissions return early until that hide
     * clears previousDetectionStatus.
     */
    internal fun showUserGuidance(
        detectionStatus: DocumentDetectionStatus?,
        autoSnapping: Boolean,
        forceUserGuidance: Boolean,
    ) {
        if (manualSnapGuidanceStatusOk(autoSnapping, forceUserGuidance, detectionStatus) ||
            manualSnapNoGuidance(forceUserGuidance, autoSnapping)
        ) {
            hideHint()
            previousDetectionStatus = null
            return
        }

        // Skips identical consecutive statuses, so the hide timer is not restarted on every frame.
        if (previousDetectionStatus == detectionStatus) return

        // A null token removes every pending callback, so an older hide timer cannot hide the new
        // hint early.
        hintHandler.removeCallbacksAndMessages(null)

        when (detectionStatus) {
            // The themed fallback is read with obtainStyledAttributes. getResourceId returns 0
            // when the attribute is unset, and the TypedArray is recycled in finally, even if
            // reading fails.
            ERROR_NOTHING_DETECTED -> when (hintNothingDetected == "") {
                true -> binding.hint.setText(
                    context.obtainStyledAttributes(intArrayOf(R.attr.nothing_detected_hint)).run {
                        try {
                            getResourceId(0, 0)
                        } finally {
                            recycle()
                        }
                    }
                )

                else -> binding.hint.text = hintNothingDetected
            }

            ERROR_TOO_NOISY -> when (hintTooNoisy == "") {
                true -> binding.hint.setText(
                    context.obtainStyledAttributes(intArrayOf(R.attr.too_noisy_hint)).run {
                        try {
                            getResourceId(0, 0)
                        } finally {
                            recycle()
                        }
                    }
                )

                else -> binding.hint.text = hintTooNoisy
            }

            ERROR_TOO_DARK -> when (hintTooDark == "") {
                true -> binding.hint.setText(
                    context.obtainStyledAttributes(intArrayOf(R.attr.too_dark_hint)).run {
                        try {
                            getResourceId(0, 0)
                        } finally {
                            recycle()
                        }
                    }
                )

                else -> binding.hint.text = hintTooDark
            }

            OK_BUT_BAD_ANGLES -> when (hintBadAngles == "") {
                true -> binding.hint.setText(
                    context.obtainStyledAttributes(intArrayOf(R.attr.bad_angles_hint)).run {
                        try {
                            getResourceId(0, 0)
                        } finally {
                            recycle()
                        }
                    }
                )

                false -> binding.hint.text = hintBadAngles
            }

            // When the view model ignores bad aspect ratios, this status counts as acceptable, so
            // the user is told to hold still instead.
            OK_BUT_BAD_ASPECT_RATIO -> when {
                viewModel.ignoreBadAspectRatio.value -> {
                    when (hintDontMove == "") {
                        true -> binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint)).run {
                                try {
                                    getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                        )

                        else -> binding.hint.text = hintDontMove
                    }
                }

                else -> {
                    when (hintBadAspectRatio == "") {
                        true -> binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(R.attr.bad_aspect_ratio_hint)).run {
                                try {
                                    getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                        )

                        else -> binding.hint.text = hintBadAspectRatio
                    }
                }
            }

            OK_BUT_TOO_SMALL -> when (hintTooSmall == "") {
                true -> binding.hint.setText(
                    context.obtainStyledAttributes(intArrayOf(R.attr.too_small_hint)).run {
                        try {
                            getResourceId(0, 0)
                        } finally {
                            recycle()
                        }
                    }
                )

                else -> binding.hint.text = hintTooSmall
            }

            OK_BUT_OFF_CENTER -> when (hintOffCenter == "") {
                true -> binding.hint.setText(
                    context.obtainStyledAttributes(intArrayOf(R.attr.off_center_hint)).run {
                        try {
                            getResourceId(0, 0)
                        } finally {
                            recycle()
                        }
                    }
                )

                else -> binding.hint.text = hintOffCenter
            }

            OK -> when (hintDontMove == "") {
                true -> binding.hint.setText(
                    context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint)).run {
                        try {
                            getResourceId(0, 0)
                        } finally {
                            recycle()
                        }
                    }
                )

                else -> binding.hint.text = hintDontMove
            }

            else -> {
                hideHint()
                previousDetectionStatus = null
                return
            }
        }
        // Recorded only after the text is set, so the repeat check at the top compares against the
        // hint actually shown.
        previousDetectionStatus = detectionStatus
        displayHint(detectionStatus)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a lifecycle owner nothing is collected, and the permission placeholder keeps its
        // layout visibility.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted
                .onEach { cameraPermissionGranted ->
                    updateCameraPermissionView(cameraPermissionGranted)
                }
                .launchIn(scope)
        }
    }

    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        // Every collector runs in the owner's lifecycleScope and is cancelled when that owner is
        // destroyed.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened
                .onEach {
                    // Resumes the scanner controller only when cameraOpened is true; false pauses
                    // it.
                    when (it) {
                        true -> binding.documentScannerView.getViewController().onResume()
                        else -> binding.documentScannerView.getViewController().onPause()
                    }
                }.launchIn(scope)

            // stopNewFrames=true turns frame processing off.
            viewModel.stopNewFrames
                .onEach { binding.documentScannerView.getViewController().setFrameProcessingEnabled(!it) }
                .launchIn(scope)

            viewModel.flash
                .onEach { updateFlashState(it) }
                .launchIn(scope)

            viewModel.requiredAspectRatio
                .onEach {
                    // The finder always shows the required ratios, while the detector only
                    // enforces them when lockDocumentAspectRatioToFinder is set.
                    binding.documentScannerView.getFinderViewController().setRequiredAspectRatios(it.map { ratio -> AspectRatio(ratio.width, ratio.height) })
                    if (lockDocumentAspectRatioToFinder)
                        binding.documentScannerView.getViewController().setRequiredAspectRatios(it)
                    else
                        binding.documentScannerView.getViewController().setRequiredAspectRatios(emptyList())
                }
                .launchIn(scope)

            // combine waits for all four flows to emit once, then emits a new CameraViewState on
            // any change.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage,
                ::CameraViewState
            )
                .onEach {
                    updateCameraMode(it)
                }
                .launchIn(scope)

            // The lambda only posts work, so showUserGuidance runs on the hint's UI thread even if
            // collection happens elsewhere.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.detectionStatus
            ) { autoSnap, forceUserGuidance, detectionStatus ->
                binding.hint.post {
                    showUserGuidance(
                        detectionStatus,
                        autoSnap,
                        forceUserGuidance
                    )
                }
            }.launchIn(scope)

            viewModel.autosnapSensitivity
                .onEach {
                    // A null sensitivity leaves the controller's current setting unchanged.
                    if (it != null) {
                        binding.documentScannerView.getViewController().setAutoSnappingSensitivity(it)
                    }
                }.launchIn(scope)

            viewModel.ignoreBadAspectRatio
                .onEach { ignore ->
                    binding.documentScannerView.getViewController().setIgnoreBadAspectRatio(ignore)
                }.launchIn(scope)
            // External snap requests are dropped until the shutter listener exists, that is, until
            // the delay after the camera opens.
            viewModel.snapEvent.onEach {
                if (binding.shutterBtn.hasOnClickListeners())
                    makeSnap()
            }.launchIn(scope)
        }
    }

    /**
     * Frame processing, and so detection statuses and hints, runs only when autoSnapping or
     * forceUserGuidance is true. With both false, the polygon is hidden and the manual button
     * shows.
     */
    private suspend fun updateAutoSnappingState(autoSnapping: Boolean, forceUserGuidance: Boolean) {
        binding.documentScannerView.getPolygonConfiguration()
            .setPolygonViewVisible(polygonViewEnabled && (autoSnapping || forceUserGuidance))
        binding.documentScannerView.getFinderViewController().setFinderEnabled(finderViewEnabled)
        binding.documentScannerView.getViewController()
            .setFrameProcessingEnabled(autoSnapping || forceUserGuidance)
        if (autoSnapping) {
            binding.shutterBtn.showAutoButton()
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
            }
        } else {
            binding.shutterBtn.showManualButton()
        }
        binding.documentScannerView.getViewController().setAutoSnappingEnabled(autoSnapping)
    }

    /**
     * While a picture is processing, controls are disabled, detection stops and the shutter slides
     * away. When processing ends, they are restored and the snapping mode is applied again.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState) {
        if (viewState.pictureProcessing) {
            binding.progressView.visibility = VISIBLE
            binding.flashBtn.isEnabled = false
            binding.shutterBtn.isEnabled = false
            binding.documentScannerView.getViewController().setFrameProcessingEnabled(false)
            binding.documentScannerView.getViewController().setAutoSnappingEnabled(false)
            binding.fadeAnimationView.startProgressAnimation()
            binding.documentScannerView.getPolygonConfiguration().setPolygonViewVisible(false)
            binding.hint.visibility = GONE
            // The transition is started before the visibility change, so the shutter hide is
            // animated with a Slide.
            TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
            binding.shutterBtn.visibility = GONE
        } else {
            binding.progressView.visibility = GONE
            binding.flashBtn.isEnabled = true
            binding.shutterBtn.isEnabled = true
            binding.fadeAnimationView.stopProgressAnimation()
            val autoSnapping = viewState.autoSnapping
            val forceUserGuidance = viewState.forceUserGuidance
            // Applies the snapping flags again, because the processing branch turned frame
            // processing and auto-snapping off.
            updateAutoSnappingState(autoSnapping, forceUserGuidance)
            binding.cameraTopToolbar.visibility = VISIBLE
            binding.documentScannerView.getViewController().continuousFocus()
            binding.documentScannerView.getViewController().startPreview()
            // The shutter slides back in unless the view model keeps it hidden.
            if (!viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
                binding.shutterBtn.visibility = VISIBLE
            }
        }
    }

    /**
     * The placeholder covers the camera only while permission is not granted.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    /**
     * Does nothing until the camera reports open, so neither the button state nor the torch
     * changes before that point.
     */
    internal fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.documentScannerView.getViewController().useFlash(flash)
        }
    }

    /**
     * Stored so the enable-camera button can ask for permission, and its grant flow drives the
     * placeholder.
     */
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * viewModel must be set before the detector callbacks and subscriptions, because both read it.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        this.viewModel = viewModel
        setContourDetector(viewModel.getScanner())
        subscribeViews(viewModel)
    }

    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera(cameraUiSettings)
    }

    /**
     * Closes the camera when the view leaves the window, before the superclass detach runs.
     */
    override fun onDetachedFromWindow() {
        binding.documentScannerView.getViewController().closeCamera()
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.documentScannerView.getCameraConfiguration().setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        binding.documentScannerView.getCameraConfiguration()
            .setCameraOrientationMode(cameraOrientationMode)
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.documentScannerView.getCameraConfiguration().setCameraPreviewMode(cameraPreviewMode)
    }

    companion object {
        /**
         * How long, in milliseconds, a hint stays visible before hideHintRunnable hides it.
         */
        private const val HINT_DELAY_MS: Long = 5000

        /**
         * Delay after the camera has opened before the shutter button gets its click listener.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS: Long = 1000

        /**
         * Each processed frame ends up here. Success forwards the detection status to the view model,
         * Failure reports an invalid license, and it always returns false. document.DocumentFrameHandler
         * (kind 5) calls it.
         */
        @JvmStatic
        fun a(view: FinderDocumentScannerCameraView, result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
            if (result is FrameHandlerResult.Success) {
                view.viewModel.updateDetectionStatus(result.value.detectionStatus)
            } else if (result is FrameHandlerResult.Failure) {
                view.viewModel.onLicenseInvalid()
            }
            return false
        }
    }
}
