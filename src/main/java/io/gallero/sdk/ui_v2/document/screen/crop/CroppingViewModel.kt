/*
 * Backs the cropping screen for a single page of a scan session. It finds the page from the screen
 * arguments, loads the page's original image, and exposes the editable polygon and rotation
 * through a CroppingState, along with flows that turn the detect and reset actions on or off. At
 * startup it either runs a full contour detection, when the page has no polygon yet, or only
 * collects the detected polygon and edge lines. applyCrop compares the edited state with the page.
 * If something differs, it writes the changes, status and quality back to the page, then reports
 * to the session.
 */
package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sap.SdkFeature
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.rotationDegreesToImageRotation
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.isSimilarWithThreshold
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ioDispatcher is used only to load the original image; backgroundDispatcher runs contour
 * detection and the page update.
 */
class CroppingViewModel(
    val config: CroppingScreenConfiguration,
    val scanSession: ICroppingViewModel,
    val contourDetector: ContourDetector,
    val documentAnalysisMode: DocumentAnalysisMode,
    val documentQualityAnalyzer: DocumentQualityAnalyzer,
    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    val ioDispatcher: CoroutineContext,
    val backgroundDispatcher: CoroutineContext,
    arguments: Bundle
) : ViewModel() {

    /**
     * Null when the arguments have no "pageIdArg" entry. In that case page is also null, so both
     * error reports in the following init block fire.
     */
    private val pageId = arguments.getString("pageIdArg")
    private val page = pageId?.let { scanSession.document.pageWithId(it) }

    init {
        pageId ?: viewModelScope.launch {
            scanSession.documentError("Page id not found!")
        }
        page ?: viewModelScope.launch {
            scanSession.documentError("Page with $pageId not found!")
        }
    }

    val progress = MutableStateFlow(false)
    val imageState = MutableStateFlow<Bitmap?>(null)

    /**
     * Without a page, editing starts from the full-image polygon.
     */
    val croppingState = CroppingState(
        page?.polygon ?: PolygonHelper.getFullPolygon()
    )

    /**
     * Holds the polygon from the latest detection. It is null before detection runs and when
     * nothing was detected.
     */
    private val detectedPolygonState = MutableStateFlow<List<PointF>?>(null)

    /**
     * True only when a detected polygon exists, the current polygon did not come from detection,
     * and the current polygon either differs from the detected one beyond the 0.02 threshold or is
     * empty. The initial true value lasts only until the combined flows first emit.
     */
    val detectEnabled: StateFlow<Boolean> = combine(
        croppingState.polygonType,
        croppingState.polygon,
        detectedPolygonState
    ) { type, polygon, detectedPolygon ->
        Triple(type, polygon, detectedPolygon)
    }
        .map { (type, polygon, detectedPolygon) ->
            detectedPolygon != null &&
                    type != CroppingState.PolygonType.DETECTION &&
                    (!polygon.isSimilarWithThreshold(detectedPolygon, 0.02f) || polygon.isEmpty())
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = true)

    /**
     * Reset is offered unless the last change was a reset or the polygon is already the default.
     */
    val resetEnabled: StateFlow<Boolean> = combine(
        croppingState.polygonType,
        croppingState.polygon
    ) { type, polygon ->
        type to polygon
    }
        .map { (type, polygon) ->
            type != CroppingState.PolygonType.RESET && !polygon.isDefault()
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = true)

    /**
     * Initializers run in order, so croppingState and the detection flows already exist when this
     * coroutine starts. The license is checked before any image work is done.
     */
    init {
        viewModelScope.launch {
            val currentPage = page ?: return@launch
            if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.EdgeDetectionUI)) {
                scanSession.documentError("Feature SdkFeature.EdgeDetectionUI not licensed!")
                return@launch
            }
            imageState.value =
                withContext(ioDispatcher) { currentPage.originalImage }
            // An empty stored polygon gets replaced by detection. Otherwise the user's polygon is
            // kept, and detection only supplies snapping lines and the detected polygon.
            if (currentPage.polygon.isEmpty()) {
                detectPolygon()
            } else {
                updateMagneticLines()
            }
        }
    }

    /**
     * False when there is no page. The comparison uses the default threshold of
     * isSimilarWithThreshold.
     */
    private val polygonChanged: Boolean
        get() = page?.polygon?.let { it.isSimilarWithThreshold(croppingState.polygon.value) } == false

    /**
     * The rotation value is truncated to whole degrees before it is converted and compared with
     * the page's stored ImageRotation.
     */
    private val rotationChanged: Boolean
        get() =
            page?.rotation != croppingState.rotation.value.toInt().rotationDegreesToImageRotation()

    private val shouldApply: Boolean
        get() = rotationChanged || polygonChanged

    /**
     * Assumes imageState is already loaded, and the only caller ensures this. If detect returns
     * null, nothing is updated.
     */
    private suspend fun updateMagneticLines() {
        withContext(backgroundDispatcher) {
            val detectionResult = contourDetector.detect(imageState.value!!) ?: return@withContext

            if (detectionResult.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                detectedPolygonState.value = null
            } else {
                detectedPolygonState.value = detectionResult.polygonF
            }

            croppingState.verticalLines.value = detectionResult.verticalLines
            croppingState.horizontalLines.value = detectionResult.horizontalLines
        }
    }

    /**
     * With nothing changed, the screen simply goes back, and croppingApplied is not reported.
     */
    fun applyCrop() {
        val currentPage = page ?: return

        if (!shouldApply) {
            scanSession.goBack()
            return
        }

        // Unchanged parts are passed as null polygon or ImageRotation.NONE, so the page only
        // receives what was edited.
        val polygon = if (polygonChanged) croppingState.polygon.value else null
        val rotation =
            if (rotationChanged) croppingState.rotation.value.toInt()
                .rotationDegreesToImageRotation() else
                ImageRotation.NONE
        viewModelScope.launch {
            progress.value = true
            try {
                // The license is checked again here. If it fails, the page stays untouched, but
                // croppingApplied still runs.
                withContext(backgroundDispatcher) {
                    if (SapSingleton.getInstance()
                            .checkLicenseStatus(SdkFeature.EdgeDetectionUI)
                    ) {
                        currentPage.apply(
                            rotation = rotation,
                            polygon = polygon,
                        )


                        currentPage.documentDetectionStatus =
                            croppingState.documentDetectionStatus.value
                        // Quality is recomputed only for pages that already had a quality value,
                        // and only when image processing is licensed.
                        if (currentPage.documentQuality != null && SapSingleton.getInstance()
                                .checkLicenseStatus(SdkFeature.ImageProcessing)
                        ) {
                            getBitmapForQualityAnalysis(currentPage)?.let {
                                currentPage.documentQuality = documentQualityAnalyzer
                                    .analyzeInBitmap(it, 0)
                            }
                        }
                        scanSession.updateCurrentPreview()
                    }
                }
            } finally {
                // In finally, so the session is told the crop finished even when applying it
                // throws.
                scanSession.croppingApplied()
            }
        }
    }

    /**
     * When nothing is detected, the polygon falls back to the full image and the edge lines are
     * left as they were. Either way the type becomes DETECTION, which disables detectEnabled.
     */
    fun detectPolygon() {
        viewModelScope.launch {
            withContext(backgroundDispatcher) {
                // Does nothing while the image has not loaded yet.
                contourDetector.detect(imageState.value ?: return@withContext)?.also {
                    if (it.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                        detectedPolygonState.value = null
                        croppingState.onPolygonChanged(
                            PolygonHelper.getFullPolygon(),
                            it.status,
                            CroppingState.PolygonType.DETECTION
                        )
                    } else {
                        detectedPolygonState.value = it.polygonF
                        croppingState.onPolygonChanged(
                            it.polygonF,
                            it.status,
                            CroppingState.PolygonType.DETECTION
                        )

                        croppingState.verticalLines.value = it.verticalLines
                        croppingState.horizontalLines.value = it.horizontalLines
                    }
                }
            }
        }
    }

    fun resetPolygon() {
        croppingState.reset()
    }

    fun rotate() {
        croppingState.rotateCW()
    }

    /**
     * Uses the filtered document image in FILTERED_DOCUMENT mode and the unfiltered one otherwise.
     */
    private fun getBitmapForQualityAnalysis(page: Page) =
        if (documentAnalysisMode == DocumentAnalysisMode.FILTERED_DOCUMENT) page.documentImage else page.unfilteredDocumentImage
}
