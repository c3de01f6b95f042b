/*
 * Suspending wrapper that hands back navigation to the host model's goBack.
 */
package io.gallero.sdk.ui_v2.document.screen

internal suspend fun goBackTask(model: DocumentScannerHostViewModel) {
    model.goBack()
}
