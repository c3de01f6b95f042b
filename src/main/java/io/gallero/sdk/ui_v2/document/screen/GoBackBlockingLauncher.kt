/*
 * Starts the cancel flow in the view model's scope on the main dispatcher and returns without
 * waiting for it.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun goBackBlockingLauncher(model: DocumentScannerHostViewModel) {
    model.viewModelScope.launch(model.mainDispatcher) {
        goBackBlockingTask(model)
    }
}
