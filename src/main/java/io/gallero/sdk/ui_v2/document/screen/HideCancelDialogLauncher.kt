/*
 * Hides the cancel dialog from a coroutine started on the main dispatcher in viewModelScope,
 * without waiting for it.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun hideCancelDialogLauncher(model: DocumentScannerHostViewModel) {
    model.viewModelScope.launch(model.mainDispatcher) {
        hideCancelDialogTask(model)
    }
}
