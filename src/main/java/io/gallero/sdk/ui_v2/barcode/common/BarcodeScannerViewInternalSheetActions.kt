/*
 * Click handlers of the barcode list button: the toggle (multiple scanning) opens a collapsed sheet
 * and closes an open one; the sheet button (find and pick) opens the sheet.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BarcodeScannerViewInternalSheetToggle(
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { if (bottomSheetState.isExpanded) bottomSheetState.collapse() else bottomSheetState.expand() }
    }
}

internal class BarcodeScannerViewInternalSheetButton(
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { bottomSheetState.expand() }
    }
}
