/*
 * Removes every page from the document on the caller's context, and only then navigates back on
 * the main dispatcher.
 */
package io.gallero.sdk.ui_v2.document.screen

import kotlinx.coroutines.withContext

internal suspend fun removeAllPagesTask(model: DocumentScannerHostViewModel) {
    model.document.removeAllPages()

    withContext(model.mainDispatcher) {
        goBackTask(model)
    }
}
