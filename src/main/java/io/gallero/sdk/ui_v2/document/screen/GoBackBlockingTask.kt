/*
 * Cancels the scan: the document is deleted, CanceledByUser is emitted as the close action, and
 * the cancel dialog is then hidden.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import kotlinx.coroutines.withContext

internal suspend fun goBackBlockingTask(model: DocumentScannerHostViewModel) {
    // Delete the document off the main thread, then close and hide the dialog on the caller's context
    withContext(model.ioDispatcher) {
        deleteDocumentTask(model)
    }
    model.closeAction.emit(CanceledByUser)
    model.showCancelDialog.value = false
}
