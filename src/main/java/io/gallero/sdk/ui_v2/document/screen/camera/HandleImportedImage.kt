/*
 * Decodes an imported image URI into a bitmap and stores it as a new page, tagged as imported, for
 * analysis.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.net.Uri
import io.gallero.page.PageImageSource
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.ui_v2.document.utils.toBitmap

internal suspend fun DocumentCameraViewModel.handleImportedImage(uri: Uri) {
    // Decoding errors are ignored; the image is then skipped.
    val bitmap = uri.toBitmap(contentResolver) {
    } ?: return

    // Every acknowledgement mode except NONE turns the acknowledgement step on for this page.
    val acknowledgementEnabled = config.acknowledgement.acknowledgementMode != AcknowledgementMode.NONE

    saveAndAnalyzeNewPage(
        bitmap,
        acknowledgementEnabled,
        0,
        PageImageSource.IMPORTED
    )
}
