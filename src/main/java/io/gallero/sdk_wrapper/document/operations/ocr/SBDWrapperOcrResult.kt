/*
 * Converts a native OCR result into a wrapper data class that keeps the recognized plain text and
 * one wrapper page for each native page.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.sdk.ocr.process.OcrResult

@Keep
internal data class SBDWrapperOcrResult(
    val plainText: String,
    val pages: List<SBDWrapperOcrPage>,
) {
    companion object {
        fun fromNativeOcrResult(nativeResult: OcrResult): SBDWrapperOcrResult {
            return SBDWrapperOcrResult(
                nativeResult.recognizedText,
                nativeResult.ocrPages.map(SBDWrapperOcrPage::fromNativeOcrPage)
            )
        }
    }
}
