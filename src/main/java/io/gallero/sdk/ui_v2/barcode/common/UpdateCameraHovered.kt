/*
 * Copies the sheet's expanded flag once; cameraHovered only follows later expansion changes if
 * this is called again.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

/** Marks the camera as hovered while the bottom sheet is expanded. */
internal fun updateCameraHovered(viewModel: BaseBarcodeViewModel, bottomSheetState: BottomSheetState) {
    viewModel.cameraHovered.value = bottomSheetState.isExpanded
}
