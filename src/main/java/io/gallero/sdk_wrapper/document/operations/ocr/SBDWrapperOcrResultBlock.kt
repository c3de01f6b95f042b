/*
 * Turns one native OCR block into a wrapper data class with its text, its confidence value and a
 * wrapper bounding box.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.ocr.model.OcrResultBlock

@Keep
data class SBDWrapperOcrResultBlock(
    val text: String,
    val confidence: Float,
    val boundingBox: SBDWrapperOcrBoundingBox,
) {
    companion object {
        fun fromNativeOcrResultBlock(nativeResult: OcrResultBlock): SBDWrapperOcrResultBlock {
            return SBDWrapperOcrResultBlock(
                nativeResult.text,
                nativeResult.confidenceValue,
                boundingBox = SBDWrapperOcrBoundingBox.fromRect(nativeResult.boundingBoxWithImageSize)
            )
        }
    }
}
