/*
 * Pixel bounding box of an OCR block in the wrapper's JSON result.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.graphics.Rect
import androidx.annotation.Keep

@Keep
data class SBDWrapperOcrBoundingBox(val x: Int, val y: Int, val width: Int, val height: Int) {
    companion object {
        fun fromRect(rect: Rect) = SBDWrapperOcrBoundingBox(rect.left, rect.top, rect.width(), rect.height())
    }
}
