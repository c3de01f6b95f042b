/*
 * The check short-circuits, so dialog and selection are not examined once enabled is false; for
 * example, enabled true, dialog None and isSelecting true yields false.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.None

/**
 * Detection processing is enabled only if enabled, no dialog is shown and not selecting.
 */
internal class DetectionProcessingEnabledCheck {

    suspend operator fun invoke(enabled: Boolean, isSelecting: Boolean, dialog: FindAndPickDialog): Boolean =
        enabled && dialog == None && !isSelecting
}
