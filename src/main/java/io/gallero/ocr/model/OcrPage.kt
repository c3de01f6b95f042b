/*
 * OCR result of one page: its text and the recognised paragraphs, lines and words.
 */
package io.gallero.ocr.model

class OcrPage(
    @JvmField val text: String,
    @JvmField val paragraphs: List<OcrResultBlock>,
    @JvmField val lines: List<OcrResultBlock>,
    @JvmField val words: List<OcrResultBlock>
)
