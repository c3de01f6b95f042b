/*
 * Owns one document scanning session: the document the pages go to, the navigation between the
 * camera, acknowledgement, review, cropping and reorder screens, the dialogs, and how the flow
 * ends (submitAction with the document uuid, or closeAction with the reason). The small task
 * files beside it (documentLoader, goBackBlockingTask, removeAllPagesTask, ...) are its steps.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.IAcknowledgementViewModel
import io.gallero.sdk.ui_v2.document.screen.camera.IDocumentCameraSession
import io.gallero.sdk.ui_v2.document.screen.camera.IDocumentCameraSession.CameraScreenMode
import io.gallero.sdk.ui_v2.document.screen.crop.ICroppingViewModel
import io.gallero.sdk.ui_v2.document.screen.review.IReviewViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

/** Asks the host view to open the system picker for images to import. */
object ImportAction

class DocumentScannerHostViewModel(
    val configuration: DocumentScanningFlow,
    val nativeConfiguration: DocumentNativeConfiguration,
    val documentStorage: DocumentStorage,
    val pageFileStorage: PageFileStorage,
    val fileIOProcessor: FileIOProcessor,
    val documentApi: DocumentApi,
    configurationApplyContext: CoroutineContext,
    main: CoroutineContext,
    documentContext: CoroutineContext,
) : ViewModel(), IDocumentCameraSession, IReviewViewModel, IAcknowledgementViewModel, ICroppingViewModel,
    IProgressAware, ICanGoBack {

    /**
     * The three contexts are renamed here: ioDispatcher takes configurationApplyContext,
     * backgroundDispatcher takes main, and mainDispatcher takes documentContext. The rest of the
     * class refers only to the new names.
     */
    val ioDispatcher: CoroutineContext = configurationApplyContext
    val backgroundDispatcher: CoroutineContext = main
    val mainDispatcher: CoroutineContext = documentContext

    /**
     * replay = 1 keeps the last close reason, so a collector that subscribes after the emit still
     * receives it. submitAction below works the same way for the document uuid.
     */
    val closeAction = MutableSharedFlow<CloseReason>(replay = 1)
    val submitAction = MutableSharedFlow<String>(replay = 1)
    /**
     * There is no replay, so an import request emitted while nothing collects is dropped. The one
     * extra buffer slot lets emit return without waiting for a collector that is busy.
     */
    val importAction = MutableSharedFlow<ImportAction>(extraBufferCapacity = 1)
    /**
     * A null value means no dialog is open. performBackNavigation clears the dialog unless its
     * shouldLock is set.
     */
    val alertDialog = MutableStateFlow<GalleroDialogHandler?>(null)

    private val _progressShowing = MutableStateFlow<ProgressType?>(null)
    override val progressShowing: StateFlow<ProgressType?> = _progressShowing

    /**
     * This is read from the configuration on every access rather than cached.
     */
    override val documentAnalysisMode: DocumentAnalysisMode get() = configuration.outputSettings.documentAnalysisMode
    override val pagesCountToDisplay = MutableStateFlow(0)
    override val lastPreviewUriToDisplay = MutableStateFlow<Uri?>(null)
    /**
     * The 16-slot buffer lets several picked images be emitted without suspending while the camera
     * screen is still handling earlier ones.
     */
    override val importedImageUris = MutableSharedFlow<Uri>(extraBufferCapacity = 16)
    private val _showIntroDialog = MutableStateFlow(configuration.screens.camera.introduction.showAutomatically)
    override val showIntroDialog: StateFlow<Boolean> = _showIntroDialog
    override val showCancelDialog = MutableStateFlow(false)
    private val _cameraMode = MutableStateFlow<CameraScreenMode>(CameraScreenMode.Common)
    override val cameraMode: StateFlow<CameraScreenMode> = _cameraMode

    /**
     * runBlocking holds the thread that builds the view model until documentLoader returns. The
     * document is fixed for the life of the view model, and every page change below goes through
     * it.
     */
    override val document: Document = runBlocking(ioDispatcher) { documentLoader(this@DocumentScannerHostViewModel) }

    /**
     * The weak reference keeps the view model from holding on to the NavController. Once it is
     * cleared or nullified, navController() returns null and every navigation call here does
     * nothing.
     */
    private var navControllerProvider: WeakReference<NavController>? = null

    init {
        // Fills the page count and the last preview from the loaded document, so a reopened
        // document shows its pages at once.
        viewModelScope.launch { updateCurrentPreview() }
    }

    fun navController(): NavController? = navControllerProvider?.get()

    fun setNavControllerProvider(provider: WeakReference<NavController>) {
        navControllerProvider = provider
    }

    fun nullifyNavControllerProvider() {
        navControllerProvider = null
    }

    private fun navigate(route: String) {
        // launchSingleTop stops a second copy of a destination that is already on top, for example
        // from a double tap.
        navController()?.navigate(route) { launchSingleTop = true }
    }

    private fun backToCamera() {
        val nav = navController() ?: return
        // If the camera is on the back stack, everything above it is popped. Otherwise (false is
        // returned) a fresh camera destination is pushed.
        if (!nav.popBackStack("scanImport", false)) navigate("scanImport")
    }

    suspend fun closeCameraOnDocumentNotExist(uuid: String) {
        documentErrorEmitter("Document with given uuid=\"$uuid\" don't exist", this)
    }

    override fun documentError(error: String) {
        viewModelScope.launch { documentErrorEmitter(error, this@DocumentScannerHostViewModel) }
    }

    /**
     * goBack lets non-suspending callers reach performBackNavigation by launching it in
     * viewModelScope.
     */
    override fun goBack() {
        viewModelScope.launch { performBackNavigation() }
    }

    /**
     * An open dialog closes first (unless it locks); then the screen stack goes back one step; at
     * the camera the flow ends, asking first whether to drop the pages already scanned.
     */
    suspend fun performBackNavigation() {
        // Back is consumed by any open dialog. A locking dialog stays open and nothing else
        // happens.
        alertDialog.value?.let {
            if (!it.shouldLock) alertDialog.value = null
            return
        }
        val nav = navController()
        // A null previousBackStackEntry means the current screen is the root of the graph, so
        // there is nothing left to pop and the flow itself must end.
        if (nav != null && nav.previousBackStackEntry != null) {
            nav.popBackStack()
            return
        }
        // The question is asked only when pages exist and no documentUuid was configured. For
        // example, two fresh pages open the dialog, while an empty document or an edited existing
        // one closes at once.
        if (document.pages.isNotEmpty() && configuration.documentUuid == null) {
            showCancelDialog.value = true
            alertDialog.value = GalleroDialogHandler(
                config = GalleroAlertDialog().apply {
                    title.text = "Cancel scanning?"
                    okButton.text = "Yes"
                    cancelButton.text = "No"
                },
                okButtonClick = { alertDialog.value = null; goBackBlockingLauncher(this) },
                cancelButtonClick = { alertDialog.value = null; hideCancelDialogLauncher(this) },
            )
        } else {
            // Closing here does not remove any pages.
            closeAction.emit(CanceledByUser)
        }
    }

    fun dismissIntroDialog() {
        _showIntroDialog.value = false
    }

    override suspend fun cameraShowIntroDialog() {
        _showIntroDialog.value = true
    }

    override fun showProgress(progressType: ProgressType) {
        _progressShowing.value = progressType
    }

    override fun hideProgress() {
        _progressShowing.value = null
    }

    override suspend fun closeCameraOnLicense() {
        closeAction.emit(LicenseInvalid)
    }

    /**
     * Closing from the camera follows the same path as the back action, including the cancel
     * question.
     */
    override suspend fun closeCamera() = performBackNavigation()

    override suspend fun importImages() {
        importAction.emit(ImportAction)
    }

    override suspend fun showDialog(galleroDialogHandler: GalleroDialogHandler) {
        alertDialog.value = galleroDialogHandler
    }

    override suspend fun updateCurrentPreview() {
        val pages = document.pages
        pagesCountToDisplay.value = pages.size
        lastPreviewUriToDisplay.value = pages.lastOrNull()?.documentPreviewFileUri
    }

    override suspend fun removeOldPageIfReplaceMode() {
        (cameraMode.value as? CameraScreenMode.Replace)?.let { document.removePage(it.pageId) }
    }

    /**
     * A limit of 0 or less means no limit. For example, 0 gives Int.MAX_VALUE and 5 stays 5.
     */
    override suspend fun scanLimit(): Int = configuration.outputSettings.pagesScanLimit.takeIf { it > 0 } ?: Int.MAX_VALUE

    /**
     * With a limit of 5, three pages leave 2 and seven pages leave 0 rather than -2. With no limit
     * the result stays non-negative because size is never negative.
     */
    override suspend fun pagesLeftToScan(): Int = (scanLimit() - document.pages.size).coerceAtLeast(0)

    override suspend fun cameraNavigateAcknowledgement(page: Page) {
        // The route string comes from the route object's toString. Navigation runs on
        // mainDispatcher, as every navigation call here does.
        withContext(mainDispatcher) { navigate(Acknowledgement(page.uuid).toString()) }
    }

    /** After a page is kept: to the review screen when it is on, else the document is handed back. */
    override suspend fun cameraNavigateReviewOrSubmit(pageId: String?) {
        // The preview is refreshed and the mode is set back to Common before leaving the camera,
        // so a pending Add or Replace does not carry over to the next capture.
        updateCurrentPreview()
        _cameraMode.value = CameraScreenMode.Common
        if (configuration.screens.review.enabled) {
            // The page id is URL-encoded because it is passed as a query parameter of the review
            // route.
            withContext(mainDispatcher) { navigate(if (pageId != null) "review?pageId=${Uri.encode(pageId)}" else "review") }
        } else {
            // With the review screen off, each kept page submits the document immediately.
            reviewSubmitDocument()
        }
    }

    override suspend fun acknowledgementUseCurrentPage(pageId: String) {
        // The acknowledgement screen is popped first so that review is opened from the camera
        // rather than on top of the acknowledgement.
        withContext(mainDispatcher) { navController()?.popBackStack() }
        cameraNavigateReviewOrSubmit(pageId)
    }

    override suspend fun acknowledgementRetakePage(pageId: String) {
        // The rejected page leaves the document before the preview is refreshed, so the count and
        // the thumbnail no longer show it.
        document.removePage(pageId)
        updateCurrentPreview()
        withContext(mainDispatcher) { acknowledgementRetakePopBackStack(this@DocumentScannerHostViewModel) }
    }

    override suspend fun croppingApplied() {
        updateCurrentPreview()
        withContext(mainDispatcher) { navController()?.popBackStack() }
    }

    override suspend fun reviewAddPage(pageId: String) {
        // Add mode carries the page id back to the camera, and the next kept page is added in
        // relation to that page.
        _cameraMode.value = CameraScreenMode.Add(pageId)
        withContext(mainDispatcher) { backToCamera() }
    }

    override suspend fun reviewRetakePage(pageId: String) {
        // In Replace mode, removeOldPageIfReplaceMode deletes this page once its new capture is
        // kept.
        _cameraMode.value = CameraScreenMode.Replace(pageId)
        withContext(mainDispatcher) { backToCamera() }
    }

    override suspend fun reviewNavigatePageCrop(pageId: String) {
        withContext(mainDispatcher) { navigate(Cropping(pageId).toString()) }
    }

    override suspend fun reviewNavigateReorder() {
        withContext(mainDispatcher) { navigate("reorder") }
    }

    override suspend fun reviewShowDeleteAllDialog() {
        // When the user confirms, the pages are removed on ioDispatcher in viewModelScope, so the
        // work outlives the dialog.
        alertDialog.value = GalleroDialogHandler(
            config = configuration.screens.review.deleteAllPagesAlertDialog,
            okButtonClick = { alertDialog.value = null; viewModelScope.launch(ioDispatcher) { removeAllPagesTask(this@DocumentScannerHostViewModel) } },
            cancelButtonClick = { alertDialog.value = null },
        )
    }

    override suspend fun reviewShowDeletePageDialog(pageId: String) {
        alertDialog.value = GalleroDialogHandler(
            config = configuration.screens.review.deletePageAlertDialog,
            okButtonClick = {
                alertDialog.value = null
                viewModelScope.launch {
                    // Removal runs off the UI context, and then the preview is refreshed. If that
                    // was the last page, the flow returns to the camera, since the review has
                    // nothing left to show.
                    withContext(ioDispatcher) { document.removePage(pageId) }
                    updateCurrentPreview()
                    if (document.pages.isEmpty()) backToCamera()
                }
            },
            cancelButtonClick = { alertDialog.value = null },
        )
    }

    override suspend fun reviewSubmitDocument() {
        // Only the document uuid is handed back. The pages already live in the document's storage.
        submitAction.emit(document.uuid)
    }
}

/** Sends the picked image to the camera screen. */
internal suspend fun importPictures(hostViewModel: DocumentScannerHostViewModel, uris: List<Uri>) =
    kotlinx.coroutines.coroutineScope { PictureImportEmitter(hostViewModel, uris)(this) }
