/*
 * Handles a close request for the barcode scanner, using the bottom sheet's state to decide
 * between collapsing it and closing with CanceledByUser.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An action that collapses the bottom sheet, if expanded. Otherwise, closes the scanner.
 */
internal class BottomSheetCloseAction(
    private val bottomSheetState: BottomSheetState,
    private val scope: CoroutineScope,
    private val onBarcodeScannerClosed: (reason: CloseReason) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (bottomSheetState.isExpanded) {
            // collapseBottomSheet suspends, so it is launched on the given scope; invoke returns
            // before the collapse finishes, and the scanner stays open.
            scope.launch { collapseBottomSheet(bottomSheetState) }
        } else {
            // If bottom sheet is not expanded, close the barcode scanner.
            onBarcodeScannerClosed(CanceledByUser)
        }
    }
}
