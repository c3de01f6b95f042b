package io.gallero.sdk.ui_v2.document.screen.camera

import android.graphics.Bitmap
import io.gallero.page.PageImageSource

/**
 * Represents a state when the captured image plus metadata shall be saved.
 */
data class Saving(val bitmap: Bitmap, val analyzeDocumentQualityAfterScan: Boolean, val imageOrientation: Int, val imageSource: PageImageSource) : ScanningState()
