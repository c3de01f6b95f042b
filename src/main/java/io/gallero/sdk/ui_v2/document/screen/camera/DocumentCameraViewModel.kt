/*
 * Runs a document-scanning camera screen as a state machine whose current step lives in `steps`.
 * Manual shots, auto-snaps and imported images all enter as a Saving step. Saving adds a page to
 * the session document and runs contour detection, then either quality analysis or the result
 * animation follows, and Finalize either navigates away or returns to Initial. `uiSteps` combines
 * the step with preview and cancel-dialog state, and `initStateMachine` reacts to each emitted
 * step by enabling or disabling the frame handler and intro button and launching that step's work.
 * Live frame callbacks publish detection results and can move ShowGuidance on to Scanning.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import io.gallero.page.PageImageSource
import io.gallero.sap.SdkFeature
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.model.DocumentQuality
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.document.configuration.CapturePhotoQualityPrioritization
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.camera.TakePictureClickAction
import io.gallero.sdk.ui_v2.common.components.FlashClickAction
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.mappers.toSdk
import io.gallero.sdk.ui_v2.common.utils.rotationDegreesToImageRotation
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.configuration.DocumentFlowAppearanceConfiguration
import io.gallero.sdk.ui_v2.document.configuration.PageSnapFunnelAnimation
import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Takes the screen configuration, the session and the detection collaborators, and forwards the
 * camera settings to the base view model. ioDispatcher is used only to load the bitmap for quality
 * analysis. backgroundDispatcher runs decoding, saving, analysis and finalizing.
 */
class DocumentCameraViewModel(
    val config: CameraScreenConfiguration,
    val appearance: DocumentFlowAppearanceConfiguration,
    private val defaultFilter: ParametricFilter?,
    private val acknowledgmentMode: AcknowledgementMode,
    internal val contentResolver: ContentResolver,
    internal val cameraSession: IDocumentCameraSession,
    val frameHandler: ContourDetectorFrameHandler,
    val contourDetector: ContourDetector,
    private val documentQualityAnalyzer: DocumentQualityAnalyzer,
    flashAvailable: Boolean,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val soundController: SoundController,
    arguments: Bundle,
) : GalleroComposeCameraViewModel(
    config.cameraConfiguration.cameraModule,
    listOf(1.0, 12.0),
    config.cameraConfiguration.defaultZoomFactor,
    config.cameraConfiguration.flashEnabled,
    config.cameraConfiguration.minFocusDistanceLock,
    config.cameraConfiguration.touchToFocusEnabled,
    config.cameraConfiguration.pinchToZoomEnabled,
    config.captureFeedback.cameraBlinkEnabled,
    appearance.orientationLockMode,
    config.cameraConfiguration.cameraPreviewMode,
    flashAvailable,
    CapturePhotoQualityPrioritization.fromJson(config.cameraConfiguration.captureQualityPrioritization.toJson())
) {
    /**
     * Holds the last preview frame with its pixel data emptied. It is written from the camera
     * frame callback and stays null until the first frame arrives.
     */
    internal var currentFrameSize: FrameHandler.Frame? = null
    val introDialogButtonEnabled = MutableStateFlow(false)
    /**
     * Set by the state machine for each step. initSettings combines it with the intro and cancel
     * dialogs, so the contour frame handler runs only when this is true and neither dialog is
     * showing.
     */
    private val frameHandlerEnabled = MutableStateFlow(false)
    /**
     * A replay of 1 means a collector that subscribes late still gets the most recent frame size.
     */
    val frameSizeFlow = MutableSharedFlow<FrameHandler.Frame>(1)
    /**
     * Every transition writes here. The visible step flows and the polygon and progress flags are
     * all derived from this value.
     */
    private val steps = MutableStateFlow(defaultScanningState())
    /**
     * When preview is off or the cancel dialog is open, steps is reset to the default step and
     * that step is shown. Initial is resolved here into a real step: ErrorLimitReached when no
     * scans remain, Scanning when the assistance overlay is hidden or guidance was already shown,
     * and otherwise ShowGuidance once. The write to steps triggers the combine again, which then
     * emits the resolved step.
     */
    val uiSteps: StateFlow<ScanningState> = combine(
        steps,
        previewEnabled,
        cameraSession.showCancelDialog
    ) { step, preview, showCancelDialog ->
        if (!preview || showCancelDialog) {
            // Writing the default back means that when preview returns, the flow restarts from
            // Delay or Initial instead of continuing an unfinished capture.
            defaultScanningState().also { steps.value = it }
        } else when (step) {
            Initial -> {
                // True only when no pages are left and the mode is not Replace. For example, 0
                // pages left in Common mode gives ErrorLimitReached, while 0 pages left in Replace
                // mode goes on to scanning.
                val scansDone = showScanLimit()
                if (scansDone) {
                    steps.value = ErrorLimitReached
                } else if (!config.scanAssistanceOverlay.visible) {
                    steps.value = Scanning
                } else if (!userGuidanceShown) {
                    steps.value = ShowGuidance(!config.viewFinder.visible)
                    // Once this is set, later Initial steps skip the guidance branch and go
                    // straight to Scanning.
                    userGuidanceShown = true
                } else {
                    steps.value = Scanning
                }
                // Initial is emitted once more here. The resolved step written above arrives with
                // the next emission.
                step
            }
            else -> step
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, Initial)

    val pagesCount: StateFlow<Int> = cameraSession.pagesCountToDisplay
    val lastPreviewUriToDisplay: StateFlow<Uri?> = cameraSession.lastPreviewUriToDisplay
    /**
     * Holds the latest live contour detection. It is cleared to null in every step where no live
     * detection should be drawn.
     */
    val detectionResultFlow = MutableStateFlow<ContourDetectorFrameHandler.DetectedFrame?>(null)
    /**
     * Non-null only during ShowResult, carrying the preview image and orientation for the snap
     * animation.
     */
    val snapPreviewBitmap = steps.map { (it as? ShowResult)?.previewBitmap }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * True while a page is being saved or its quality analyzed.
     */
    val showProgress = steps.map { it is Saving || it is QualityAnalyze }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    private val _autoSnappingEnabled = MutableStateFlow(config.cameraConfiguration.autoSnappingEnabled)
    /**
     * Mirrors _autoSnappingEnabled, which starts from the configuration and is flipped by
     * SnapModeClickAction.
     */
    val autoSnappingEnabled: StateFlow<Boolean> = _autoSnappingEnabled.combine(steps) { enabled, _ -> enabled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * A polygon is drawn only in Scanning, and then only for ENABLED, or for AUTO_CAPTURE_ONLY
     * while auto-snapping is on. For example, AUTO_CAPTURE_ONLY with auto-snapping off gives
     * false.
     */
    val drawPolygon = _autoSnappingEnabled.combine(steps) { aspc, state ->
        val polygonVisibility = config.polygon.visibility
        state is Scanning &&
                (polygonVisibility == UserGuidanceVisibility.ENABLED ||
                        (polygonVisibility != UserGuidanceVisibility.DISABLED &&
                                polygonVisibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY && aspc))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Stays true except in Replace mode, where it is true only when the scan limit is 1.
     */
    val showPagePreviewCounter = MutableStateFlow(true)

    /**
     * Kept as a field so that registerFrameHandlers can remove and re-add this exact instance.
     */
    private val frameResultHandler = ContourDetectorFrameHandler.ResultHandler { result ->
        handleFrameResult(this, result)
    }

    // Publishes the preview frame size; the image data itself is dropped.
    private val screenSizeFrameHandler = object : FrameHandler {
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            val frame = previewFrame.copy(byteArrayOf())
            currentFrameSize = frame
            // runBlocking holds the camera frame thread until the frame size has been emitted.
            runBlocking { frameSizeFlow.emit(frame) }
            return false
        }
    }

    /**
     * With initialScanDelay 0 this returns Initial, so scanning is resolved at once. With a
     * positive delay it returns Delay, and onDelayStep waits before switching to Initial.
     */
    private fun defaultScanningState(): ScanningState = if (config.timeouts.initialScanDelay > 0) {
        Delay(!config.viewFinder.visible)
    } else {
        Initial
    }

    init {
        initSettings()
        initStateMachine()
        // Imported URIs are handled one at a time in viewModelScope, and null emissions are
        // ignored.
        cameraSession.importedImageUris.onEach {
            handleImportedImages(it)
        }.launchIn(viewModelScope)
        handleCameraReinitOnStateChanges()
        handleCounterVisibility()
        // The intro dialog opens on the background dispatcher only when it is configured to show
        // automatically.
        if (config.introduction.showAutomatically)
            viewModelScope.launch(backgroundDispatcher) { cameraSession.cameraShowIntroDialog() }
    }

    /**
     * In Common mode the page is appended. In Replace or Add mode it is inserted right after the
     * referenced page, and it is appended if that page id is not found. For example, a target at
     * index 2 puts the new page at index 3.
     */
    private fun addPage(bitmap: Bitmap): Page {
        val cameraMode = cameraSession.cameraMode.value
        return if (cameraMode == IDocumentCameraSession.CameraScreenMode.Common) {
            cameraSession.document.addPage(bitmap)
        } else {
            val needPageId = when (cameraMode) {
                is IDocumentCameraSession.CameraScreenMode.Replace -> cameraMode.pageId
                is IDocumentCameraSession.CameraScreenMode.Add -> cameraMode.currentPageId
                // Common never reaches this branch, because it is handled above. The case keeps
                // the when exhaustive.
                IDocumentCameraSession.CameraScreenMode.Common -> null
            }
            val currentPageIndex = cameraSession.document.pages.indexOfFirst { it.uuid == needPageId }
            if (currentPageIndex != -1) {
                cameraSession.document.insertPage(bitmap, currentPageIndex + 1)!!
            } else {
                cameraSession.document.addPage(bitmap)
            }
        }
    }

    /**
     * Either hands off to the QualityAnalyze step or goes straight to the result animation with
     * orientation 0.
     */
    private suspend fun analyzeNewPage(
        page: Page,
        analyzeDocumentQualityAfterScan: Boolean
    ) {
        if (analyzeDocumentQualityAfterScan) {
            runDocumentQualityAnalyze(page)
        } else {
            finalizeAnimation(page, 0)
        }
    }

    /**
     * A null analyzer result is reported as NO_DOCUMENT.
     */
    internal suspend fun analyzeQuality(bitmap: Bitmap): DocumentQuality =
        withContext(backgroundDispatcher) {
            documentQualityAnalyzer.analyzeInBitmap(bitmap, 0) ?: DocumentQuality.NO_DOCUMENT
        }

    /**
     * With the funnel animation, ShowResult is set only when the page has a preview image, and
     * steps is left unchanged otherwise. Other feedback modes always get ShowResult without a
     * bitmap.
     */
    private fun finalizeAnimation(page: Page, imageOrientation: Int) {
        if (config.captureFeedback.snapFeedbackMode is PageSnapFunnelAnimation) {
            val previewImage = page.documentPreviewImage
            if (previewImage != null) {
                steps.value =
                    ShowResult(PreviewBitmap(previewImage, imageOrientation), page)
            }
        } else {
            steps.value = ShowResult(PreviewBitmap(null, imageOrientation), page)
        }
    }


    /**
     * The image matches the session's analysis mode: the filtered document image for
     * FILTERED_DOCUMENT, and the unfiltered one otherwise.
     */
    internal fun getBitmapForQualityAnalysis(page: Page): Bitmap? =
        if (cameraSession.documentAnalysisMode == DocumentAnalysisMode.FILTERED_DOCUMENT) {
            page.documentImage
        } else {
            page.unfilteredDocumentImage
        }

    /**
     * Any change of camera mode or displayed page count resets to Initial, so uiSteps checks the
     * scan limit and guidance again. The combine also fires once when both flows first have
     * values.
     */
    private fun handleCameraReinitOnStateChanges() {
        combine(
            cameraSession.cameraMode,
            cameraSession.pagesCountToDisplay
        ) { _, _ -> }.onEach {
            steps.value = Initial
        }.launchIn(viewModelScope)
    }

    /**
     * The counter is updated on every page-count or mode change. The separate launch sets it once
     * from the current mode.
     */
    private fun handleCounterVisibility() {
        cameraSession.pagesCountToDisplay.combine(cameraSession.cameraMode) { _, cameraMode ->
            updateCounterVisibility(cameraMode)
        }.launchIn(viewModelScope)
        viewModelScope.launch {
            updateCounterVisibility(cameraSession.cameraMode.value)
        }
    }

    /**
     * The bitmap is null when the stream cannot be opened or decoding fails, and that gives Error.
     * Imported images go through Saving with orientation 0 and are quality-analyzed unless the
     * acknowledgement mode is NONE.
     */
    private suspend fun handleImportedImages(imagesUri: Uri?) {
        if (imagesUri != null) {
            withContext(backgroundDispatcher) {
                val importedBitmap = runCatching { contentResolver.openInputStream(imagesUri) }.getOrNull()?.use {
                    BitmapFactory.decodeStream(it)
                }
                if (importedBitmap == null) {
                    steps.value = Error
                } else {
                    saveAndAnalyzeNewPage(
                        importedBitmap,
                        acknowledgmentMode != AcknowledgementMode.NONE,
                        0,
                        PageImageSource.IMPORTED
                    )
                }
            }
        }
    }

    /**
     * True for every OK status variant. initStateMachine is not involved: handleFrameResult uses
     * this to end the guidance step once a document is seen.
     */
    private fun hideDetectionStatus(status: DocumentDetectionStatus):Boolean{
        return when(status){
            DocumentDetectionStatus.OK_BUT_OFF_CENTER -> true
            DocumentDetectionStatus.OK -> true
            DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> true
            DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> true
            DocumentDetectionStatus.OK_BUT_TOO_SMALL -> true
            else -> false
        }
    }

    /**
     * The frame handler runs only while the state machine allows it and neither the intro dialog
     * nor the cancel dialog is open.
     */
    private fun initSettings() {
        combine(
            frameHandlerEnabled,
            cameraSession.showIntroDialog,
            cameraSession.showCancelDialog
        ) { enabled, showIntroDialog, showingCancel ->
            frameHandler.isEnabled = enabled && !showIntroDialog && !showingCancel
        }.launchIn(viewModelScope)
        frameHandler.setIgnoreBadAspectRatio(config.cameraConfiguration.ignoreBadAspectRatio)
        // The configured scores are multiplied by 100 before reaching the handler. For example,
        // 0.8 becomes 80.
        frameHandler.setAcceptedSizeScore(config.cameraConfiguration.acceptedSizeScore.times(100))
        frameHandler.setAcceptedAngleScore(config.cameraConfiguration.acceptedAngleScore.times(100))
        frameHandler.setAcceptedBrightnessThreshold(config.cameraConfiguration.acceptedBrightnessThreshold)
        frameHandler.setRequiredAspectRatios(config.cameraConfiguration.requiredAspectRatios.map { it.toSdk() })
        frameHandler.detectInFinder(config.viewFinder.visible)
        soundController.vibrationEnabled = config.vibration.enabled
    }

    /**
     * The handlers run inside onEach, so the collector suspends until each one returns. Because
     * StateFlow conflates, states emitted during that time are seen only as the latest value.
     */
    private fun initStateMachine() {
        uiSteps.onEach { state ->
            when (state) {
                Initial -> {
                    detectionResultFlow.value = null
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                }
                is Delay -> onDelayStep()
                is ShowGuidance -> {
                    frameHandlerEnabled.value = true
                    introDialogButtonEnabled.value = true
                }
                Scanning -> {
                    frameHandlerEnabled.value = true
                    introDialogButtonEnabled.value = true
                }
                Capturing -> {
                    frameHandlerEnabled.value = true
                    introDialogButtonEnabled.value = false
                }
                is Saving -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                    onSaveStep(state)
                }
                is QualityAnalyze -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                    onAnalyzeStep(state)
                }
                is ShowResult -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                    detectionResultFlow.value = null
                }
                is Finalize -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                    detectionResultFlow.value = null
                    onFinalizeStep(state)
                }
                // The intro button stays enabled in the error states.
                Error, ErrorLimitReached -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = true
                    detectionResultFlow.value = null
                }
                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The license is checked first, and a failure reports an error and sets Error. A quality
     * passes when its rank is at least the configured minimum rank. ALWAYS sends the user to
     * acknowledgement even on success, and NONE never does. Any other mode goes to acknowledgement
     * only on failure. For example, with a minimum of REASONABLE (3), GOOD (4) passes and POOR (2)
     * fails.
     */
    private suspend fun onAnalyzeStep(step: QualityAnalyze) {
        withContext(backgroundDispatcher) {
            frameHandlerEnabled.value = false
            introDialogButtonEnabled.value = false
            val page = step.page
            if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.ImageProcessing)) {
                cameraSession.documentError("License is not valid or Feature SdkFeature.ImageProcessing not licensed!")
                steps.value = Error
                return@withContext
            }
            val originalImage: Bitmap? =
                withContext(ioDispatcher) { getBitmapForQualityAnalysis(page) }
            val minimumQualityPredicate: (DocumentQuality) -> Boolean = { quality ->
                quality.toStep() >= config.acknowledgement.minimumQuality.toStep()
            }
            // A missing bitmap and a null analyzer result both become NO_DOCUMENT, which has rank
            // 0.
            val quality = originalImage?.let {
                withContext(backgroundDispatcher) { documentQualityAnalyzer.analyzeInBitmap(it, 0) }
            } ?: DocumentQuality.NO_DOCUMENT
            val qualitySuccess = minimumQualityPredicate(quality)
            page.documentQuality = quality
            if (qualitySuccess) {
                when (acknowledgmentMode) {
                    AcknowledgementMode.ALWAYS -> {
                        steps.value = Initial
                        cameraSession.cameraNavigateAcknowledgement(page)
                    }
                    else -> finalizeAnimation(page, 0)
                }
            } else {
                when (acknowledgmentMode) {
                    AcknowledgementMode.NONE -> finalizeAnimation(page, 0)
                    else -> {
                        steps.value = Initial
                        cameraSession.cameraNavigateAcknowledgement(page)
                    }
                }
            }
        }
    }

    /**
     * The delay is in milliseconds.
     */
    private suspend fun onDelayStep(){
        delay(config.timeouts.initialScanDelay.toLong())
        steps.value = Initial
    }

    /**
     * Replace mode removes the old page and navigates with the new page id. Add mode only
     * navigates. In Common mode, when no pages are left, it navigates with no page and shows
     * ErrorLimitReached. Otherwise it returns to Initial, first pausing for autoSnappingDelay when
     * auto-snapping is on.
     */
    private suspend fun onFinalizeStep(step: Finalize) {
        withContext(backgroundDispatcher) {
            frameHandlerEnabled.value = false
            introDialogButtonEnabled.value = false
            val page = step.page
            val cameraMode = cameraSession.cameraMode.value
            if (cameraMode is IDocumentCameraSession.CameraScreenMode.Replace) {
                cameraSession.removeOldPageIfReplaceMode()
                cameraSession.cameraNavigateReviewOrSubmit(page.uuid)
                steps.value = Initial
            } else if (cameraMode is IDocumentCameraSession.CameraScreenMode.Add) {
                cameraSession.cameraNavigateReviewOrSubmit(page.uuid)
                steps.value = Initial
            } else {
                if (cameraSession.pagesLeftToScan() <= 0) {
                    cameraSession.cameraNavigateReviewOrSubmit(null)
                    steps.value = ErrorLimitReached
                } else {
                    if(_autoSnappingEnabled.value)
                        delay(config.cameraConfiguration.autoSnappingDelay.toLong())
                    steps.value = Initial
                }
            }
        }
    }

    /**
     * Adds the captured bitmap as a page, checks both licenses, then runs contour detection on the
     * page's original image. It applies the rotation, the polygon and the default filter, records
     * the detection status and source, and passes the page on to analysis or the result step.
     */
    private suspend fun onSaveStep(step: Saving){
        withContext(backgroundDispatcher) {
            frameHandlerEnabled.value = false
            introDialogButtonEnabled.value = false
            val bitmap = step.bitmap
            val imageOrientation = step.imageOrientation
            val analyzeDocumentQualityAfterScan = step.analyzeDocumentQualityAfterScan
            val page: Page = addPage(bitmap)


            if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.EdgeDetectionUI))
                cameraSession.documentError("License is not valid or Feature SdkFeature.EdgeDetectionUI || SdkFeature.ImageProcessing not licensed!")
            else if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.ImageProcessing))
                cameraSession.documentError("License is not valid or Feature SdkFeature.EdgeDetectionUI || SdkFeature.ImageProcessing not licensed!")
            else {
                // From here on, the page's own originalImage is used instead of the captured
                // bitmap.
                bitmap.recycle()
                val originalImage: Bitmap? = page.originalImage
                if (originalImage == null) steps.value = Error
                else {
                    // Clearing the required aspect ratios on this detector lets a document of any
                    // shape be accepted for the saved page.
                    contourDetector.setRequiredAspectRatios(emptyList())
                    val detectionResult = contourDetector.detect(originalImage)
                    if (detectionResult != null) {
                        val documentRotation =
                            imageOrientation.rotationDegreesToImageRotation()
                        val documentPolygon =
                            if (detectionResult.polygonF.isNotEmpty()) detectionResult.polygonF
                            else PolygonHelper.getFullPolygon()
                        page.apply(
                            documentRotation,
                            documentPolygon,
                            defaultFilter?.let { listOf(it) })
                        page.documentDetectionStatus = detectionResult.status
                    } else {
                        // With no detection result, the page gets the full-image polygon and
                        // ERROR_NOTHING_DETECTED, and no rotation or filter is applied.
                        page.polygon = PolygonHelper.getFullPolygon()
                        page.documentDetectionStatus =
                            DocumentDetectionStatus.ERROR_NOTHING_DETECTED
                    }
                    page.source = step.imageSource
                    analyzeNewPage(page, analyzeDocumentQualityAfterScan)
                }
            }
        }
    }

    private suspend fun runDocumentQualityAnalyze(page: Page) {
        steps.value = QualityAnalyze(page)
    }

    /**
     * Only sets the Saving step. The actual work runs when the state-machine collector sees that
     * step.
     */
    internal suspend fun saveAndAnalyzeNewPage(
        bitmap: Bitmap,
        analyzeDocumentQualityAfterScan: Boolean,
        imageOrientation: Int,
        imageSource: PageImageSource
    ) {
        steps.value = Saving(bitmap, analyzeDocumentQualityAfterScan,imageOrientation,imageSource)
    }

    /**
     * Both buttons of the shared limit dialog configuration are hidden. The lambda given to the
     * handler navigates to review or submit with no page.
     */
    private suspend fun showLimitDialog() {
        val limitReachedAlertDialog = config.limitReachedAlertDialog
        limitReachedAlertDialog.actionButton.visible = false
        limitReachedAlertDialog.cancelButton.visible = false
        val galleroDialogHandler = GalleroDialogHandler(limitReachedAlertDialog, false, {
            viewModelScope.launch {
                cameraSession.cameraNavigateReviewOrSubmit(null)
            }
        })
        cameraSession.showDialog(galleroDialogHandler)
    }

    /**
     * For example, 0 pages left in Add mode gives true, and 0 pages left in Replace mode gives
     * false.
     */
    private suspend fun showScanLimit(): Boolean {
        val pagesLeftToScan = cameraSession.pagesLeftToScan()
        return !(pagesLeftToScan > 0 || cameraSession.cameraMode.value is IDocumentCameraSession.CameraScreenMode.Replace)
    }

    /**
     * Ranks qualities from 0 to 5 so they can be compared against the configured minimum.
     */
    private fun DocumentQuality.toStep(): Int = when (this) {
        DocumentQuality.NO_DOCUMENT -> 0
        DocumentQuality.VERY_POOR -> 1
        DocumentQuality.POOR -> 2
        DocumentQuality.REASONABLE -> 3
        DocumentQuality.GOOD -> 4
        DocumentQuality.EXCELLENT -> 5
    }

    private suspend fun updateCounterVisibility(cameraScreenMode: IDocumentCameraSession.CameraScreenMode) {
        if (cameraScreenMode is IDocumentCameraSession.CameraScreenMode.Replace) {
            showPagePreviewCounter.value = cameraSession.scanLimit() == 1
        } else {
            showPagePreviewCounter.value = true
        }
    }

    /**
     * Auto-snap acts only while Scanning.
     */
    fun onAutoSnappingTriggered() {
        if (steps.value is Scanning) {
            steps.value = Capturing
        }
    }

    fun onImportClicked() {
        if (steps.value is Scanning || steps.value is ShowGuidance) {
            onAction(ImportClickAction)
        }
    }

    fun onIntroIconClicked() {
        onAction(IntroClickAction)
    }

    /**
     * The volume keys take a picture only when hardware capture is enabled, and auto-snapping is
     * either off or allowed alongside the shutter. Returning true consumes the key. Every other
     * key returns false.
     */
    fun onKeyCode(keyEvent: KeyEvent): Boolean {
        return if (config.cameraConfiguration.captureWithHardwareButtonsEnabled && (!autoSnappingEnabled.value  || config.bottomBar.shutterButton.enabledInAutoSnappingMode)) {
            if (keyEvent.keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyEvent.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                viewModelScope.launch {
                    toggleSnap()
                }
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    fun onPagesPreviewClicked() {
        onAction(ReviewClickAction)
    }

    fun onPermissionDeny() {
        viewModelScope.launch {
            cameraSession.closeCamera()
        }
    }

    fun onPictureTaken(
        image: ByteArray,
        data: CaptureInfo
    ) {
        // ShowGuidance and Scanning become Capturing first. Any other step, such as ShowResult,
        // drops the picture and resets to Initial.
        if (steps.value is ShowGuidance || steps.value is Scanning) {
            steps.value = Capturing
        }
        if (steps.value !is Capturing && steps.value !is Scanning) {
            steps.value = Initial
        } else {
            // The bleep plays before decoding. A bitmap that fails to decode gives Error, and the
            // source is AUTO_SNAP or MANUAL_SNAP depending on how the capture was triggered.
            viewModelScope.launch(backgroundDispatcher) {
                soundController.playBleepSound()
                val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
                if (bitmap == null) {
                    steps.value = Error
                } else {
                    saveAndAnalyzeNewPage(
                        bitmap,
                        acknowledgmentMode != AcknowledgementMode.NONE,
                        data.imageOrientation,
                        if(data.isCapturedAutomatically) PageImageSource.AUTO_SNAP else PageImageSource.MANUAL_SNAP
                    )
                }
            }
        }
    }

    /**
     * After the preview refreshes, the step moves to Finalize only if it is still ShowResult.
     */
    fun onResultShown() {
        viewModelScope.launch {
            cameraSession.updateCurrentPreview()
            (steps.value as? ShowResult)?.let { step ->
                steps.value = Finalize(step.page)
            }
        }
    }

    fun onSnapClicked() {
        if (steps.value is Scanning || steps.value is ShowGuidance) {
            onAction(TakePictureClickAction)
        }
        // When the limit is reached, the shutter shows the limit dialog instead of taking a
        // picture.
        if (steps.value == ErrorLimitReached) {
            viewModelScope.launch {
                showLimitDialog()
            }
        }
    }

    fun onSnapModeClicked() {
        onAction(SnapModeClickAction)
    }

    fun onTorchClicked() {
        onAction(FlashClickAction)
    }

    override suspend fun processAction(action: UiAction) {
        when (action) {
            IntroClickAction -> cameraSession.cameraShowIntroDialog()
            ReviewClickAction -> {
                // Review opens only when the document already has pages.
                if (cameraSession.document.pages.isNotEmpty()) {
                    cameraSession.cameraNavigateReviewOrSubmit(null)
                }
            }
            SnapModeClickAction -> _autoSnappingEnabled.value = !_autoSnappingEnabled.value
            ImportClickAction -> cameraSession.importImages()
        }
    }

    /**
     * Each handler is removed before it is added, so repeated calls leave a single registration of
     * each.
     */
    fun registerFrameHandlers(camera: GalleroCameraXView){
        camera.removeFrameHandler(screenSizeFrameHandler)
        camera.addFrameHandler(screenSizeFrameHandler)
        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)
        frameHandler.removeResultHandler(frameResultHandler)
        frameHandler.addResultHandler(frameResultHandler)
    }

    /**
     * Acts only in ShowGuidance or Scanning. Replace and Add modes skip the page-limit check.
     * Auto-snapping without the shutter enabled in auto mode returns silently, and Common mode
     * with no pages left shows the limit dialog.
     */
    override suspend fun toggleSnap() {
        if (steps.value is ShowGuidance || steps.value is Scanning) {
            if (cameraSession.cameraMode.value !is IDocumentCameraSession.CameraScreenMode.Common || cameraSession.pagesLeftToScan() > 0) {
                if(autoSnappingEnabled.value && !config.bottomBar.shutterButton.enabledInAutoSnappingMode) return
                super.toggleSnap()
            } else {
                showLimitDialog()
            }
        }
    }

    companion object {
        /** The contour detector's result handler, as document.DocumentFrameHandler (kind 6 and default) calls it. */
        @JvmStatic
        fun a(model: DocumentCameraViewModel, result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, *>): Boolean =
            handleFrameResult(model, result)

        /**
         * A success result is kept only in the live steps and cleared otherwise, and an OK-type
         * status moves ShowGuidance to Scanning. Any other result clears the detection and sets
         * Error from a coroutine.
         */
        private fun handleFrameResult(
            model: DocumentCameraViewModel,
            result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, *>
        ): Boolean {
            if (result is FrameHandlerResult.Success) {
                if (model.steps.value is Scanning || model.steps.value is ShowGuidance || model.steps.value is Capturing) {
                    model.detectionResultFlow.value = result.value
                } else {
                    model.detectionResultFlow.value = null
                }
                if (model.steps.value is ShowGuidance && model.hideDetectionStatus(result.value.detectionStatus)) {
                    model.steps.value = Scanning
                }
            } else {
                model.detectionResultFlow.value = null
                model.viewModelScope.launch { model.steps.value = Error }
            }
            return false
        }
    }
}
