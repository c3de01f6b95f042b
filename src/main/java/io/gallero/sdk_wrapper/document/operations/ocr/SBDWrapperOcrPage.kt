/*
 * Converts a native OcrPage into a Gson-friendly page holding the full text plus its paragraphs,
 * lines and words. Each list is mapped element by element, in order, through
 * SBDWrapperOcrResultBlock.fromNativeOcrResultBlock.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.ocr.model.OcrPage

/**
 * Keep stops code shrinking from renaming these fields, so the JSON keys match the property names.
 */
@Keep
data class SBDWrapperOcrPage(
    val text: String,
    val paragraphs: List<SBDWrapperOcrResultBlock>,
    val lines: List<SBDWrapperOcrResultBlock>,
    val words: List<SBDWrapperOcrResultBlock>,
) {
    companion object {
        fun fromNativeOcrPage(nativeResult: OcrPage) = SBDWrapperOcrPage(
            text = nativeResult.text,
            paragraphs = nativeResult.paragraphs.map { paragraph ->
                SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(paragraph)
            },
            lines = nativeResult.lines.map { line ->
                SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(line)
            },
            words = nativeResult.words.map { word ->
                SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(word)
            }
        )
    }
}
