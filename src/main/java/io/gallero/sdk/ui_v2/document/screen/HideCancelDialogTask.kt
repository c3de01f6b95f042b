/*
 * Hides the cancel dialog by clearing its visibility flag.
 */
package io.gallero.sdk.ui_v2.document.screen

internal suspend fun hideCancelDialogTask(model: DocumentScannerHostViewModel) {
    model.showCancelDialog.value = false
}
