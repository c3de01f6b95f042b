/*
 * Callback that collapses the bottom sheet by launching the call in the supplied scope, so invoke
 * returns without waiting for the collapse to finish.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CollapseSheetAction(
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { bottomSheetState.collapse() }
    }
}
