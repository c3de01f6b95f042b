/*
 * A suspending wrapper around collapse, so callers must run it from a coroutine, as
 * BottomSheetCloseAction does.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

/** Collapses the bottom sheet. */
internal suspend fun collapseBottomSheet(bottomSheetState: BottomSheetState) {
    bottomSheetState.collapse()
}
