/*
 * Stand-in for the SDK's OCR engine (Tesseract and the vendor's own engine in the native library,
 * not available from any registry). It recognises no text: every page yields an empty OcrPage, and
 * the "sandwiched" PDF is the plain image PDF (PDFRenderer) without a text layer. No OCR language
 * data is installed.
 */
package io.gallero.sdk.ocr

import android.net.Uri
import io.gallero.ocr.model.OcrPage
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.PDFRenderer
import java.io.File

class OpticalCharacterRecognizer(private val blobManager: BlobManager, private val pdfRenderer: PDFRenderer) {
    enum class EngineMode { GALLERO_OCR, TESSERACT }

    data class OcrConfig(val engineMode: EngineMode = EngineMode.GALLERO_OCR, val languages: Set<Language> = emptySet())

    @set:JvmName("updateOcrConfig")
    var ocrConfig: OcrConfig = OcrConfig()

    fun setOcrConfig(config: OcrConfig) {
        ocrConfig = config
    }

    /** Languages whose data files are in the OCR blobs folder. */
    val installedLanguages: Set<Language>
        get() = Language.values().filter { File(blobManager.ocrBlobsDirectory, "${it.ocrBlobLanguageTag}.traineddata").exists() }.toSet()

    private fun emptyPage() = OcrPage("", emptyList(), emptyList(), emptyList())

    fun recognizeTextFromPages(pages: List<Page>): OcrResult = OcrResult(pages.map { emptyPage() })

    fun recognizeTextWithPdfFromUris(imageUris: List<Uri>, encryptedImages: Boolean, pdfConfig: PdfConfig): OcrResult =
        OcrResult(imageUris.map { emptyPage() }, pdfRenderer.render(imageUris.toTypedArray(), encryptedImages, pdfConfig))

    fun recognizeTextWithPdfFromDocument(document: Document, pdfConfig: PdfConfig): OcrResult {
        val written = pdfRenderer.render(document, pdfConfig)
        return OcrResult(document.pages.map { emptyPage() }, if (written) File(document.pdfUri.path!!) else null)
    }
}
