/*
 * Hosts the cropping screen. It loads the configured document and turns screen events into flows
 * that the UI collects. At construction the document is opened synchronously. A missing document
 * leads to a SystemError close. Back presses go through a throttled flow, where an open dialog is
 * dismissed first and otherwise the screen closes with CanceledByUser; applying a crop emits
 * submitAction.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.screen.crop.ICroppingViewModel
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext

class CroppingHostViewModel(
    internal val configuration: CroppingConfiguration,
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val documentApi: DocumentApi,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val mainDispatcher: CoroutineContext,
) : ViewModel(), IDocumentHolder, IProgressAware, ICanGoBack, ICroppingViewModel {
    /**
     * The current dialog, or null when none is shown; back handling reads it to decide between
     * dismissing and closing.
     */
    val alertDialog = MutableStateFlow<GalleroDialogHandler?>(null)
    /**
     * A replay of 1 means a collector that subscribes after the close was requested still receives
     * the reason.
     */
    val closeAction = MutableSharedFlow<CloseReason>(replay = 1)
    /**
     * There is no replay or buffer, so if nothing is collecting when the crop is applied, the
     * emission is lost.
     */
    val submitAction = MutableSharedFlow<Unit>()
    /**
     * Null means no progress indicator is shown.
     */
    private val _progressShowing = MutableStateFlow<ProgressType?>(null)
    override val progressShowing: StateFlow<ProgressType?> = _progressShowing
    private val goBackFlow = MutableSharedFlow<Unit>(
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    /**
     * Built once in init and never reassigned.
     */
    override val document: Document

    private companion object {
        private const val TAG = "DocScannerHostViewModel"
    }

    init {
        // This blocks the constructing thread until the existence check and Document creation
        // finish on ioDispatcher.
        document = runBlocking(ioDispatcher) {
            with(configuration.documentUuid) {
                if (!documentApi.isDocumentExist(this)) {
                    // This only launches the error close; the Document below is still built for
                    // the same uuid.
                    closeCameraOnDocumentNotExist(this)
                }
                Document(
                    documentStorage,
                    pageFileStorage,
                    fileIOProcessor,
                    this,
                    false,
                    Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
                )
            }
        }
        LoggerProvider.getLogger().d(TAG, "DocumentScannerHostViewModel created")

        // Every back request passes through throttleFirst(200) before being handled. Collection
        // runs in viewModelScope, so it ends when the view model is cleared.
        goBackFlow.throttleFirst(200).onEach {
            goBackBlocking()
        }.launchIn(viewModelScope)
    }

    private suspend fun goBackBlocking() {
        // A locked dialog absorbs the back press without closing it. Because also returns the
        // non-null dialog, the elvis branch runs only when no dialog is shown.
        alertDialog.value?.also {
            if (!it.shouldLock) {
                alertDialog.value = null
            }
        } ?: closeAction.emit(CanceledByUser)
    }

    private suspend fun returnResultDocument() {
        submitAction.emit(Unit)
    }

    override suspend fun updateCurrentPreview() {
        // Intentionally empty
    }

    suspend fun closeCameraOnDocumentNotExist(uuid: String) {
        documentError("Document with given uuid=\"$uuid\" don't exist")
    }

    override suspend fun croppingApplied() {
        // Launched separately so the caller is not suspended while the emission waits for
        // collectors.
        viewModelScope.launch {
            returnResultDocument()
        }
    }

    override fun documentError(error: String) {
        viewModelScope.launch {
            LoggerProvider.getLogger().e(TAG, error)
            closeAction.emit(SystemError(error))
        }
    }

    override fun goBack() {
        viewModelScope.launch {
            goBackFlow.emit(Unit)
        }
    }

    override fun hideProgress() {
        _progressShowing.value = null
    }

    override fun showProgress(progressType: ProgressType) {
        _progressShowing.value = progressType
    }
}
