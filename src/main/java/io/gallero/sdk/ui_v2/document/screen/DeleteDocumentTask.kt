/*
 * Deletes the host model's current document on whatever dispatcher the caller runs it on.
 */
package io.gallero.sdk.ui_v2.document.screen

internal suspend fun deleteDocumentTask(model: DocumentScannerHostViewModel) {
    model.document.delete()
}
