/*
 * Drives a document-scanning camera screen: a scanner view with a toolbar, a shutter button, a
 * save button showing the page count, a hint label and a camera-permission placeholder. The view
 * models must be attached after construction. attachViewModel wires the contour detector and
 * subscribes to the view model's flows in the view tree's lifecycle scope. Each frame result
 * pushes a detection status into the view model. Its flows come back through combine into
 * showUserGuidance, which picks the hint, and updateCameraMode, which sets button states, frame
 * processing and auto-snapping. Button clicks pass straight to the view model, and captured images
 * go to pageSnapped.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.res.use
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.docdetection.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * attachViewModel and attachPermissionViewModel must run before any click, frame or camera
 * callback arrives, because those paths read the lateinit view models.
 */
class DocumentScannerCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), ICameraView {

    /**
     * The frame result handler registered with the scanner view; its body is the companion's [b].
     */
    private val onFrameResult: (result: FrameHandlerResult<*, *>) -> Boolean = { result -> b(this, result) }

    /**
     * Runs HINT_DELAY_MS after displayHint. It hides the label but keeps its text. Clearing
     * previousDetectionStatus means the next status, even a repeat of the same one, shows the hint
     * again.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = View.GONE
        previousDetectionStatus = null
    }

    /**
     * Set by attachViewModel. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: ICameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * The status whose hint is currently shown. showUserGuidance compares against it so that a
     * status repeated on every frame does not restart the hint timer.
     */
    private var previousDetectionStatus: DocumentDetectionStatus? = null

    /**
     * A format string that takes the page count as its one argument. When empty, updateSaveBtn
     * uses the plural resource instead.
     */
    var pageText: String = ""
    /**
     * A format string for the save button's content description. When empty, the description is
     * cleared.
     */
    var pageTextContentDescription: String = ""

    /**
     * Hint text overrides. An empty string means showUserGuidance reads the matching string
     * resource from the theme attribute instead.
     */
    var hintTooDark: String = ""
    var hintTooNoisy: String = ""
    var hintNothingDetected: String = ""
    var hintBadAspectRatio: String = ""
    var hintBadAngles: String = ""
    var hintTooSmall: String = ""
    var hintOffCenter: String = ""
    var hintDontMove: String = ""

    lateinit var binding: GalleroSdkCameraViewBinding
    lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * Created without a looper, so it posts to the looper of the thread that builds the view. It
     * only carries the delayed hideHintRunnable.
     */
    private val hintHandler: Handler = Handler()

    init {
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated layout as a child of this FrameLayout.
        binding = GalleroSdkCameraViewBinding.inflate(inflater, this, true)
        permissionBinding = binding.cameraPermissionView
        // Toolbar should be pushed under cutout zones
        setViewAsTopSafeArea(binding.documentScannerView.finderViewController, binding.cameraTopToolbar)

        binding.run {
            cancelBtn.setOnClickListener { cancelClickAction() }
            saveBtn.setOnClickListener { savePagesClickAction() }
            autoSnapBtn.setOnClickListener { autoSnapClickAction() }
            multiPageBtn.setOnClickListener { multiPageClickAction() }
            flashBtn.setOnClickListener { flashClickAction() }
        }

        permissionBinding.enableCameraBtn.setOnClickListener { enableCameraClickAction() }

        // The flash button is shown only when the device reports a camera flash.
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.GONE
    }

    private fun cancelClickAction() {
        viewModel.onCancelClicked()
    }

    private fun savePagesClickAction() {
        viewModel.onSavePagesClicked()
    }

    private fun autoSnapClickAction() {
        viewModel.onAutoSnappingClicked()
    }

    private fun multiPageClickAction() {
        viewModel.onMultiPageClicked()
    }

    private fun flashClickAction() {
        viewModel.onFlashClicked()
    }

    private fun enableCameraClickAction() {
        permissionViewModel.onActivateCameraPermission()
    }

    /**
     * Shows and announces whatever text showUserGuidance just set, then schedules the auto-hide.
     * showUserGuidance removes pending callbacks before calling this, so only one hide is ever
     * pending.
     */
    private fun displayHint() {
        binding.hint.visibility = View.VISIBLE
        binding.hint.announceForAccessibility(binding.hint.text)

        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
    }

    /**
     * Unlike hideHintRunnable, this also clears the text.
     */
    private fun hideHint() {
        binding.hint.text = ""
        binding.hint.visibility = View.GONE
    }

    /**
     * Disabling the shutter blocks a second capture. updateCameraMode enables it again once
     * pictureProcessing is false.
     */
    internal fun makeSnap() {
        binding.shutterBtn.isEnabled = false

        binding.documentScannerView.viewController.takePicture(false)
    }

    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera(cameraUiSettings)
    }

    /**
     * These three setters only forward to the scanner view's camera configuration.
     */
    override fun setCameraModule(cameraModule: CameraModule) {
        binding.documentScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.documentScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        binding.documentScannerView.cameraConfiguration.setCameraOrientationMode(cameraOrientationMode)
    }

    /**
     * True only when auto-snapping is off, guidance is forced, and the status counts as good.
     * Example: autoSnapping=false, forceUserGuidance=true and OK_BUT_BAD_ASPECT_RATIO with
     * ignoreBadAspectRatio=true gives true, so no hint appears. The same inputs with
     * OK_BUT_TOO_SMALL give false.
     */
    private fun manualSnapGuidanceStatusOk(
        autoSnapping: Boolean,
        forceUserGuidance: Boolean,
        detectionStatus: DocumentDetectionStatus?
    ): Boolean {
        // With forced guidance and manual snapping, no hint is needed when the detection status is OK
        // or when a bad aspect ratio is ignored
        val detectionStatusOk = detectionStatus == DocumentDetectionStatus.OK
                || (detectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO && viewModel.ignoreBadAspectRatio.value)
        return detectionStatusOk && !autoSnapping && forceUserGuidance
    }

    /**
     * True when neither flag is set. Frames are not processed in that state, so there is nothing
     * to guide.
     */
    private fun manualSnapNoGuidance(forceUserGuidance: Boolean, autoSnapping: Boolean): Boolean {
        // No hints when neither guidance nor auto-snapping is enabled
        return !forceUserGuidance && !autoSnapping
    }

    /**
     * Both the detector callback and this path end in the view model's pageSnapped.
     */
    internal fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(image, captureInfo)
    }

    /**
     * Registers the detector, the frame callback and the camera callback with the scanner view. It
     * is called from attachViewModel after viewModel is set, because the callbacks read it.
     */
    private fun setContourDetector(contourDetector: ContourDetector) {
        binding.documentScannerView.initDetectionBehavior(contourDetector, onFrameResult,
            object : IDocumentScannerViewCallback {

                // Applies shutter sound and flash from the current view-model values, then
                // notifies the view model. The shutter gets its click listener only after
                // TAKE_PICTURE_BTN_DELAY_MILLIS. Until then neither taps nor snapEvent can take a
                // picture.
                override fun onCameraOpen() {
                    binding.documentScannerView.cameraConfiguration.setShutterSound(
                        viewModel.shutterSoundEnabled.value
                    )
                    updateFlashState(viewModel.flash.value)
                    viewModel.onCameraOpened()
                    // the shutter button starts reacting to clicks after a short delay
                    binding.documentScannerView.postDelayed(
                        {
                            binding.shutterBtn.setOnClickListener { makeSnap() }
                        },
                        TAKE_PICTURE_BTN_DELAY_MILLIS
                    )
                }

                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@DocumentScannerCameraView.onPictureTaken(image, captureInfo)
                }
            })
    }

    /**
     * Example: auto-snapping on, status ERROR_TOO_DARK, previous null. Pending hides are
     * cancelled, the text becomes hintTooDark or the themed resource, the status is recorded and
     * the hint shows for 5000 ms. A repeated ERROR_TOO_DARK returns early, so the timer keeps
     * running.
     */
    internal fun showUserGuidance(
        detectionStatus: DocumentDetectionStatus?,
        autoSnapping: Boolean,
        forceUserGuidance: Boolean
    ) {
        // Both cases hide the hint and reset the remembered status, so guidance starts fresh once
        // hints are needed again.
        if (
            manualSnapGuidanceStatusOk(autoSnapping, forceUserGuidance, detectionStatus) ||
            manualSnapNoGuidance(forceUserGuidance, autoSnapping)
        ) {
            hideHint()
            previousDetectionStatus = null
            return
        }

        // Skipping a repeated status keeps the label steady and leaves the running hide timer
        // alone.
        if (previousDetectionStatus == detectionStatus) {
            return
        }

        // Cancels the pending auto-hide before the text changes, so a new hint gets a full delay.
        hintHandler.removeCallbacksAndMessages(null)
        when (detectionStatus) {
            DocumentDetectionStatus.OK_BUT_TOO_SMALL -> {
                // An empty override makes the code resolve the attribute from the context theme.
                // getResourceId falls back to 0, and use recycles the TypedArray afterwards.
                if (hintTooSmall == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.too_small_hint))
                            .use { typedArray ->
                                typedArray.getResourceId(0, 0)
                            }
                    )
                } else {
                    binding.hint.text = hintTooSmall
                }
            }
            DocumentDetectionStatus.OK_BUT_OFF_CENTER -> {
                if (hintOffCenter == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.off_center_hint))
                            .use { typedArray ->
                                typedArray.getResourceId(0, 0)
                            }
                    )
                } else {
                    binding.hint.text = hintOffCenter
                }
            }
            DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> {
                if (hintBadAngles == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.bad_angles_hint))
                            .use { typedArray ->
                                typedArray.getResourceId(0, 0)
                            }
                    )
                } else {
                    binding.hint.text = hintBadAngles
                }
            }
            // When the bad aspect ratio is ignored, this status is treated as good and shows the
            // same don't-move hint as OK.
            DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> {
                if (viewModel.ignoreBadAspectRatio.value) {
                    if (hintDontMove == "") {
                        binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.dont_move_hint))
                                .use { typedArray ->
                                    typedArray.getResourceId(0, 0)
                                }
                        )
                    } else {
                        binding.hint.text = hintDontMove
                    }
                } else {
                    if (hintBadAspectRatio == "") {
                        binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.bad_aspect_ratio_hint))
                                .use { typedArray ->
                                    typedArray.getResourceId(0, 0)
                                }
                        )
                    } else {
                        binding.hint.text = hintBadAspectRatio
                    }
                }
            }
            DocumentDetectionStatus.ERROR_NOTHING_DETECTED -> {
                if (hintNothingDetected == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.nothing_detected_hint))
                            .use { typedArray ->
                                typedArray.getResourceId(0, 0)
                            }
                    )
                } else {
                    binding.hint.text = hintNothingDetected
                }
            }
            DocumentDetectionStatus.ERROR_TOO_NOISY -> {
                if (hintTooNoisy == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.too_noisy_hint))
                            .use { typedArray ->
                                typedArray.getResourceId(0, 0)
                            }
                    )
                } else {
                    binding.hint.text = hintTooNoisy
                }
            }
            DocumentDetectionStatus.ERROR_TOO_DARK -> {
                if (hintTooDark == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.too_dark_hint))
                            .use { typedArray ->
                                typedArray.getResourceId(0, 0)
                            }
                    )
                } else {
                    binding.hint.text = hintTooDark
                }
            }
            // Reached only when the status is good but hints are still wanted, for example with
            // auto-snapping on.
            DocumentDetectionStatus.OK -> {
                if (hintDontMove == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docdetector.R.attr.dont_move_hint))
                            .use { typedArray ->
                                typedArray.getResourceId(0, 0)
                            }
                    )
                } else {
                    binding.hint.text = hintDontMove
                }
            }
            else -> {
                // A null status or any unlisted status clears the hint and returns before
                // displayHint.
                hideHint()
                previousDetectionStatus = null
                return
            }
        }

        // Recorded before displayHint so the next identical status is skipped.
        previousDetectionStatus = detectionStatus
        displayHint()
    }

    /**
     * If no lifecycle owner is found from the view tree at call time, nothing is subscribed.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted
                .onEach(::updateCameraPermissionView)
                .launchIn(scope)
        }
    }

    /**
     * Every flow below is collected in the view tree's lifecycle scope and so stops with it. With
     * no owner, none of them run.
     */
    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        // The view model's open flag drives the controller: true resumes the camera and false
        // pauses it.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened
                .onEach { binding.documentScannerView.viewController.run { if (it) onResume() else onPause() } }
                .launchIn(scope)

            // true turns frame processing off. updateAutoSnappingState and updateCameraMode also
            // set this flag, and the latest call wins.
            viewModel.stopNewFrames
                .onEach { binding.documentScannerView.viewController.setFrameProcessingEnabled(!it) }
                .launchIn(scope)

            viewModel.flash
                .onEach(::updateFlashState)
                .launchIn(scope)

            viewModel.multiPage
                .onEach(::updateMultiPageState)
                .launchIn(scope)

            // convert 4 flows to one to react on any of them and change main tool bar and guidance view state
            // according observed values together
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage
            ) { auto, guidance, processing, multi ->
                CameraViewState(auto, guidance, processing, multi)
            }.onEach(::updateCameraMode)
                .launchIn(scope)

            // react on any updates of any of these three flows
            combine(viewModel.autoSnapping, viewModel.forceUserGuidance, viewModel.detectionStatus) { autoSnapping, forceUserGuidance, detectionStatus ->
                binding.hint.post { showUserGuidance(detectionStatus, autoSnapping, forceUserGuidance) }
            }.launchIn(scope)

            // Converts each ratio the view model requires into the controller's AspectRatio type.
            viewModel.requiredAspectRatio
                .onEach {
                    binding.documentScannerView.viewController.setRequiredAspectRatios(it.map { ratio ->
                        PageAspectRatio(ratio.width, ratio.height)
                    })
                }
                .launchIn(scope)

            // Every count change rebuilds the save button's text, description and visibility.
            viewModel.snappedPagesCount
                .onEach(::updateSaveBtn)
                .launchIn(scope)

            // A null sensitivity leaves the controller's current setting unchanged.
            viewModel.autosnapSensitivity
                .onEach { sensitivity ->
                    sensitivity?.let {
                        binding.documentScannerView.viewController.setAutoSnappingSensitivity(it)
                    }
                }
                .launchIn(scope)

            viewModel.ignoreBadAspectRatio
                .onEach { ignore ->
                    binding.documentScannerView.viewController.setIgnoreBadAspectRatio(ignore)
                }
                .launchIn(scope)

            // An external snap request counts only after onCameraOpen has installed the shutter
            // listener, so requests made before then are dropped.
            viewModel.snapEvent
                .onEach {
                    if (binding.shutterBtn.hasOnClickListeners()) {
                        makeSnap()
                    }
                }
                .launchIn(scope)
        }
    }

    /**
     * Example: autoSnap=false, forceUserGuidance=true. The polygon shows and frames are processed,
     * so hints appear, but auto-snapping stays off and the manual shutter is used.
     */
    private suspend fun updateAutoSnappingState(autoSnap: Boolean, forceUserGuidance: Boolean) {
        binding.autoSnapBtn.setChecked(autoSnap)
        // Only show polygon if user has enabled auto-snap or the forceUserGuidance flag is set to "true".
        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(autoSnap || forceUserGuidance)
        // Only enable detection on frames if auto-snap is checked, or forceUserGuidance is set to "true".
        binding.documentScannerView.viewController.setFrameProcessingEnabled(autoSnap || forceUserGuidance)
        // Auto-snapping is enabled after one second and reads the button's checked state at that
        // time. If it was turned off meanwhile, the else branch has already disabled it and the
        // delayed call keeps it disabled.
        if (autoSnap) {
            binding.shutterBtn.showAutoButton()
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // apply the auto-snap button state after a one second delay
                delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
                binding.documentScannerView.viewController.setAutoSnappingEnabled(binding.autoSnapBtn.isChecked)
            }

        } else {
            binding.shutterBtn.showManualButton()
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
        }
    }

    /**
     * Ignored until the camera is marked open. onCameraOpen applies the current flash value when
     * the camera opens.
     */
    internal fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.documentScannerView.viewController.useFlash(flash)
        }
    }

    /**
     * Runs on every emission of the four combined flows.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState) {
        binding.progressView.visibility = if (viewState.pictureProcessing) View.VISIBLE else View.GONE

        // Some buttons should be disabled while processing picture
        binding.flashBtn.isEnabled = viewState.pictureProcessing.not()
        binding.autoSnapBtn.isEnabled = viewState.pictureProcessing.not()
        binding.multiPageBtn.isEnabled = viewState.pictureProcessing.not()
        binding.shutterBtn.isEnabled = viewState.pictureProcessing.not()
        binding.saveBtn.isEnabled = viewState.pictureProcessing.not()

        // While a picture is processed, detection and auto-snapping stop, and the polygon, hint
        // and shutter are hidden.
        if (viewState.pictureProcessing) {
            binding.documentScannerView.viewController.setFrameProcessingEnabled(false)
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
            binding.fadeAnimationView.startProgressAnimation()
            binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(false)
            binding.hint.visibility = View.GONE
            // beginDelayedTransition animates the following visibility change with a slide.
            TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
            binding.shutterBtn.visibility = View.GONE
        } else {
            // After processing, updateAutoSnappingState re-enables frame processing according to
            // the flags, and the preview restarts with continuous focus.
            binding.fadeAnimationView.stopProgressAnimation()
            updateAutoSnappingState(viewState.autoSnapping, viewState.forceUserGuidance)
            binding.multiPageBtn.isChecked = viewModel.multiPage.value
            binding.cameraTopToolbar.visibility = View.VISIBLE
            binding.documentScannerView.viewController.continuousFocus()
            binding.documentScannerView.viewController.startPreview()
            // Show shutter button only when it is not configured to be hidden
            if (!viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
                binding.shutterBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Example: pageText "%d pages" with a count of 3 gives "3 pages". An empty pageText uses the
     * plural resource with the count as both quantity and argument.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSaveBtn(snappedPagesCount: Int) {
        if (pageText == "") {
            binding.saveBtn.text = resources.getQuantityString(
                io.gallero.sdk.ui.base.R.plurals.snapped_pages_count,
                snappedPagesCount,
                snappedPagesCount
            )
        } else {
            binding.saveBtn.text = String.format(pageText, snappedPagesCount)
        }
        if (pageTextContentDescription.isEmpty()) {
            binding.saveBtn.contentDescription = null
        } else {
            binding.saveBtn.contentDescription =
                String.format(pageTextContentDescription, snappedPagesCount)
        }
        // The button is hidden when no page has been snapped.
        binding.saveBtn.visibility =
            if (snappedPagesCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Applied only while the camera is open. updateCameraMode also copies the current value once
     * processing ends.
     */
    private fun updateMultiPageState(multiPage: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.multiPageBtn.isChecked = multiPage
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
     * The camera is closed before the base class detaches the view.
     */
    override fun onDetachedFromWindow() {
        binding.documentScannerView.viewController.closeCamera()
        super.onDetachedFromWindow()
    }

    /**
     * viewModel is assigned first because the detector callbacks and the subscriptions read it.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        this.viewModel = viewModel
        setContourDetector(viewModel.getScanner())
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * A snapshot of the four combined flows that updateCameraMode reads in one pass.
     */
    data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )

    companion object {
        /**
         * The wait after the camera opens before the shutter accepts taps or snap events.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS: Long = 1000

        /**
         * How long a hint stays visible before hideHintRunnable hides it.
         */
        private const val HINT_DELAY_MS: Long = 5000

        /**
         * The Success value is cast to DetectedFrame and only its detection status is forwarded. A
         * Failure is reported to the view model as an invalid license, and other results are ignored.
         * It always returns false. document.DocumentFrameHandler (kind 4) calls it.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun b(view: DocumentScannerCameraView, result: FrameHandlerResult<*, *>): Boolean {
            when (result) {
                is FrameHandlerResult.Success<*> -> {
                    view.viewModel.updateDetectionStatus((result.value as ContourDetectorFrameHandler.DetectedFrame).detectionStatus)
                }
                is FrameHandlerResult.Failure -> {
                    view.viewModel.onLicenseInvalid()
                }
                // skipping NOOP cases for this handler
                else -> {
                }
            }

            return false
        }
    }
}
