/*
 * Suspending callable that asks the host view model to navigate back.
 */
package io.gallero.sdk.ui_v2.document.screen

import kotlinx.coroutines.CoroutineScope

internal class BackNavigationAction(
    private val hostViewModel: DocumentScannerHostViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        hostViewModel.goBack()
    }
}
