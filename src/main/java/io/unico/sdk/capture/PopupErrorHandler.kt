package io.unico.sdk.capture

/** Shows an error message (BottomDocumentReporter). */
interface PopupErrorHandler {
    suspend fun showError(message: String)
}
