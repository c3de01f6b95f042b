/*
 * State of the document camera. Each picture is stored as a page (with the default filter); in
 * single-page mode the first page finishes the scan, in multi-page mode save does, up to the
 * page limit. Cancel deletes the snapped pages. A licence failure cancels the screen with the
 * invalid-licence event.
 */
package io.gallero.sdk.ui.view.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the camera view's contract as follows. Each picture is saved and filtered on the io
 * dispatcher and collected in pages. The screen is left through a CloseSnapping event. That event
 * carries the finalized pages and the flash, multi-page and auto-snapping values as they stand at
 * that moment.
 */
class DocumentScannerCameraViewModel @Inject constructor(
    private val scanner: ContourDetector,
    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
    private val filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
    private val removeDraftPageUseCase: RemoveDraftPageUseCase,
    private val finalizePagesUseCase: FinalizePagesUseCase,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), ICameraView.ViewModel {

    /**
     * Nothing in this class writes cameraOpened, stopNewFrames, forceUserGuidance,
     * requiredAspectRatio, autosnapSensitivity, ignoreBadAspectRatio or shutterSoundEnabled after
     * construction. These flows only carry what the holder of this view model sets.
     */
    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val multiPage = MutableStateFlow(false)
    override val autoSnapping = MutableStateFlow(true)
    override val forceUserGuidance = MutableStateFlow(false)
    override val pictureProcessing = MutableStateFlow(false)
    /**
     * Stays null until the first updateDetectionStatus call.
     */
    override val detectionStatus = MutableStateFlow<DocumentDetectionStatus?>(null)
    override val requiredAspectRatio = MutableStateFlow<List<PageAspectRatio>>(emptyList())
    override val snappedPagesCount = MutableStateFlow(0)
    override val autosnapSensitivity = MutableStateFlow<Float?>(null)
    override val ignoreBadAspectRatio = MutableStateFlow(false)
    override val shutterSoundEnabled = MutableStateFlow(true)
    /**
     * The extra buffer of 1 lets one tryEmit succeed with no collector suspended on it. Nothing in
     * this class emits on it.
     */
    override val snapEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * This is a plain property, not a flow, so changing it notifies no collector.
     */
    override var shutterButtonHidden = false

    /**
     * Applied to each successfully saved picture. It is read when that picture's processing runs,
     * so a change affects only pictures not yet processed.
     */
    var defaultPageFilter = ImageFilterType.NONE
    /**
     * A null value means no limit. With 3, the third stored page finishes the scan even in
     * multi-page mode. The value is also passed on to finalizePagesUseCase.
     */
    var maxNumberOfPages: Int? = null

    /**
     * The buffered channel queues events up to its default capacity while no one collects.
     * receiveAsFlow hands each event to only one collector.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    /**
     * Holds the stored pages in snap order. It is appended to after withContext returns, back on
     * viewModelScope's dispatcher rather than the io thread.
     */
    private val pages = mutableListOf<Page>()

    override fun getScanner(): ContourDetector = scanner

    override fun updateDetectionStatus(status: DocumentDetectionStatus) {
        detectionStatus.value = status
    }

    /**
     * The picture is saved first and filtered only when the save returns a page. The page count
     * and the finish check run even when nothing was stored.
     */
    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        viewModelScope.launch {
            val page = withContext(dispatchersProvider.io) {
                saveTakenPictureUseCase(image, captureInfo.imageOrientation, captureInfo.isCapturedAutomatically)
                    ?.let { filterDraftDocumentPageUseCase(it, defaultPageFilter) }
            }
            // A null page from a failed save adds nothing to the list.
            page?.let { pages.add(it) }
            snappedPagesCount.value = pages.size
            pictureProcessing.value = false
            // Example with multi-page on and a limit of 2: after the first snap, size 1 is below 2
            // and scanning goes on. After the second, 2 >= 2 finishes the scan.
            val limitReached = maxNumberOfPages?.let { pages.size >= it } ?: false
            // In single-page mode this finishes after every picture, including one whose save
            // returned null, in which case pages may be empty.
            if (!multiPage.value || limitReached) finish()
        }
    }

    /**
     * Both the page list and the toggle values are copied into the event, so later changes to
     * pages do not reach it. pages is not cleared here, so a second call sends the same pages
     * again.
     */
    private fun finish() {
        navChannel.trySend(
            DocumentScannerNavigationEvent.CloseSnapping(
                finalizePagesUseCase(pages.toList(), maxNumberOfPages), flash.value, multiPage.value, autoSnapping.value
            )
        )
    }

    override fun onCameraOpened() = Unit

    override fun onLicenseInvalid() {
        // The view model does not stop anything itself; the collector of navEvents decides what
        // happens next.
        navChannel.trySend(CommonNavigationEvent.InvalidLicense)
    }

    /**
     * pages is snapshotted and then cleared, so the list handed to the deletion is not emptied
     * under it. The deletion runs in viewModelScope, so it stops if the view model is cleared
     * first.
     */
    override fun onCancelClicked() {
        val snapped = pages.toList()
        pages.clear()
        viewModelScope.launch(dispatchersProvider.io) { removeDraftPageUseCase(snapped) }
        // The cancel event goes out at once, without waiting for the deletion to end.
        navChannel.trySend(CommonNavigationEvent.Cancel)
    }

    /**
     * Sends the same event as the automatic finish in pageSnapped, with whatever pages have been
     * stored so far.
     */
    override fun onSavePagesClicked() = finish()

    override fun onAutoSnappingClicked() {
        // This toggle's value is what finish reports in CloseSnapping.
        autoSnapping.value = !autoSnapping.value
    }

    override fun onMultiPageClicked() {
        // The next pageSnapped reads this to decide whether to finish, and CloseSnapping reports
        // it.
        multiPage.value = !multiPage.value
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /** The torch goes off with the paused camera. */
    fun pause() {
        // After a pause, finish reports false for flash.
        flash.value = false
    }
}
