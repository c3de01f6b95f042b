/*
 * Drives the document review screen: UI events enter through onUiAction, pass through a shared
 * flow that throttleFirst(300) filters (page changes skip it) and run one at a time. Handlers
 * either change local state (the current page index or the zoomed page) or hand the current page's
 * uuid to the scan session. The page list mirrors the session document's pagesFlow. The pager and
 * more-button visibility flags are derived from zoomedPage and pages and start eagerly in
 * viewModelScope.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import io.gallero.sdk.ui_v2.document.screen.ProgressType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class ReviewViewModel(
    val config: ReviewScreenConfiguration,
    val pagesLimit: Int,
    val scanSession: IReviewViewModel,
    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    val backgroundDispatcher: CoroutineContext,
    val fileIOProcessor: FileIOProcessor,
    arguments: Bundle,
) : ViewModel() {

    private val uiActions = MutableSharedFlow<ReviewUiAction>()
    /**
     * Read once at construction and used only to pick the starting page.
     */
    private val pageId = arguments.getString("pageIdArg")

    val zoomedPage = MutableStateFlow<Page?>(null)

    val pages: StateFlow<List<Page>> = scanSession.document.pagesFlow

    /**
     * getInitialPageIndex reads pageId and pages, so both must stay declared above this property,
     * because Kotlin initializes properties in declaration order.
     */
    val currentPageIndex = MutableStateFlow(getInitialPageIndex())
    val pagesCount get() = pages.value.size

    /**
     * Starts true to match the null initial zoomedPage.
     */
    val pagerVisible = zoomedPage
        .map { it == null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * All three conditions must hold: no zoom, at least two pages, and a limit above 1. The
     * initial value checks only the page count, so with 3 pages and pagesLimit 1 it starts true
     * until the combined flow first emits false.
     */
    val moreButtonVisible = combine(
        zoomedPage.map { it == null },
        pages.map { it.size > 1 },
    ) { zoomed, multiple -> zoomed && multiple && pagesLimit > 1 }
    .stateIn(viewModelScope, SharingStarted.Eagerly, pagesCount > 1)

    val progressShowing = scanSession.progressShowing

    /**
     * Every handler that acts on the current page resolves it here, assuming currentPageIndex lies
     * within pages.
     */
    private fun getCurrentPage(): Page = pages.value[currentPageIndex.value]

    /**
     * Emitted after the rotation is applied so the view can react to it.
     */
    val rotatePageOnView = MutableSharedFlow<Unit>()

    init {
        // Every action except page changes goes through throttleFirst(300) before dispatch.
        // Because onEach suspends, each handler finishes before the next action is handled.
        uiActions
            .throttleFirst(300)
            .onEach { action ->
                when (action) {
                    is ReviewUiAction.CurrentPageChanged -> currentPageIndex.value = action.index
                    ReviewUiAction.AddClick -> onAddClicked()
                    ReviewUiAction.RetakeClick -> onRetakeClicked()
                    ReviewUiAction.CroppingClick -> onCroppingClicked()
                    ReviewUiAction.RotateClick -> onRotateClicked()
                    ReviewUiAction.DeleteClick -> onDeleteClicked()
                    ReviewUiAction.SubmitClick -> onSubmitClicked()
                    ReviewUiAction.GoPreviousPage -> onGoLeftPage()
                    ReviewUiAction.GoNextPage -> onGoRightPage()
                    ReviewUiAction.PageZoomClick -> onPageZoomClicked()
                    ReviewUiAction.ZoomCloseClick -> onZoomCloseClicked()
                    ReviewUiAction.ToolbarMoreMenuDeleteAll -> scanSession.reviewShowDeleteAllDialog()
                    ReviewUiAction.ToolbarMoreMenuReorder -> scanSession.reviewNavigateReorder()
                    ReviewUiAction.GoBack -> goBack()
                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * If the pageId matches the third page, this returns 2. A missing or unknown id falls back to
     * the first page.
     */
    private fun getInitialPageIndex(): Int {
        if (pageId == null) return 0

        val index = pages.value.indexOfFirst { it.uuid == pageId }
        return if (index != -1) index else 0
    }
    /**
     * The first back press only leaves zoom. The next press reaches the session.
     */
    private fun goBack() {
        if (zoomedPage.value != null) {
            zoomedPage.value = null
            return
        }

        scanSession.goBack()
    }
    private suspend fun onAddClicked() =
        scanSession.reviewAddPage(getCurrentPage().uuid)

    private suspend fun onCroppingClicked() =
        scanSession.reviewNavigatePageCrop(getCurrentPage().uuid)

    private suspend fun onDeleteClicked() =
        scanSession.reviewShowDeletePageDialog(getCurrentPage().uuid)

    private fun onGoLeftPage() {
        // Clamped, so going left from index 0 stays at 0.
        val newPageIndex = (currentPageIndex.value - 1).coerceAtLeast(0)
        currentPageIndex.value = newPageIndex
    }

    private fun onGoRightPage() {
        // Clamped to lastIndex, so going right from the last page leaves the index unchanged.
        val newPageIndex = (currentPageIndex.value + 1).coerceAtMost(pages.value.lastIndex)
        currentPageIndex.value = newPageIndex
    }

    private fun onPageZoomClicked() {
        zoomedPage.value = getCurrentPage()
    }

    private suspend fun onRetakeClicked() =
        scanSession.reviewRetakePage(getCurrentPage().uuid)

    private suspend fun onRotateClicked() {
        // Progress is shown before the background work and hidden only after the view and preview
        // have been updated.
        scanSession.showProgress(ProgressType.ReviewRotate)

        withContext(backgroundDispatcher) {
            // The page index is read when this block runs on the background dispatcher.
            scanSession.document.pages[currentPageIndex.value].apply {
                apply(rotation = ImageRotation.CLOCKWISE_90)
            }
        }

        rotatePageOnView.emit(Unit)
        scanSession.updateCurrentPreview()
        scanSession.hideProgress()
    }

    private suspend fun onSubmitClicked() =
        scanSession.reviewSubmitDocument()

    private fun onZoomCloseClicked() {
        zoomedPage.value = null
    }

    fun onUiAction(action: ReviewUiAction) {
        if (action is ReviewUiAction.CurrentPageChanged) {
            currentPageIndex.value = action.index
            return
        }
        // Launched so callers need not suspend, since emit on this unbuffered shared flow waits
        // for the collector.
        viewModelScope.launch {
            uiActions.emit(action)
        }
    }
}
