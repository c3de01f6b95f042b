/*
 * Passes each reported message unchanged to the injected PopupErrorHandler's showError.
 */
package io.unico.sdk.capture

class BottomDocumentReporter(private val popupError: PopupErrorHandler) {

    suspend fun reportError(s: String) {
        popupError.showError(s)
    }

}
