/*
 * OCR result of several pages, with the searchable ("sandwiched") PDF when one was asked for.
 */
package io.gallero.sdk.ocr.process

import io.gallero.ocr.model.OcrPage
import java.io.File

class OcrResult(
    @JvmField val ocrPages: List<OcrPage>,
    @JvmField val sandwichedPdfDocumentFile: File? = null
) {
    val recognizedText: String
        get() = ocrPages.joinToString("\n") { it.text }
}
