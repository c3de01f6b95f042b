/*
 * Contract for the camera screen session, extending IDocumentHolder: it exposes mutable flows that
 * either side can write, such as page count, last preview and imported URIs. It also exposes
 * read-only dialog and mode flows, and suspending calls for navigation, import, dialogs and scan
 * limits.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.net.Uri
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface IDocumentCameraSession : IDocumentHolder {

    /**
     * Sealed, so a when over cameraMode must cover Common, Add and Replace; Add and Replace each
     * carry a page id as a String.
     */
    sealed interface CameraScreenMode {
        data object Common : CameraScreenMode
        data class Add(val currentPageId: String) : CameraScreenMode
        data class Replace(val pageId: String) : CameraScreenMode
    }

    val documentAnalysisMode: DocumentAnalysisMode
    /**
     * Being a MutableStateFlow, this keeps only the latest value and skips a value equal to the
     * current one.
     */
    val pagesCountToDisplay: MutableStateFlow<Int>
    val lastPreviewUriToDisplay: MutableStateFlow<Uri?>
    val importedImageUris: MutableSharedFlow<Uri>

    val showIntroDialog: StateFlow<Boolean>
    val showCancelDialog: StateFlow<Boolean>

    val cameraMode: StateFlow<CameraScreenMode>

    suspend fun closeCameraOnLicense()

    suspend fun closeCamera()

    suspend fun importImages()

    suspend fun showDialog(galleroDialogHandler: GalleroDialogHandler)

    suspend fun updateCurrentPreview()

    suspend fun removeOldPageIfReplaceMode()

    suspend fun pagesLeftToScan(): Int

    suspend fun cameraNavigateAcknowledgement(page: Page)

    suspend fun cameraNavigateReviewOrSubmit(pageId: String?)

    suspend fun scanLimit(): Int

    suspend fun cameraShowIntroDialog()
}
