/*
 * Turns images or a stored document into a PDF, either rendered plainly or with recognized text.
 * The two public entry points act only when license info comes back, and then hand a task to
 * SBWrapper.runFunction. Those tasks check their input and later call the internal helpers from a
 * background thread. The OCR helpers share one recognizer from SBDWrapper, so each sets its
 * configuration just before recognizing. Every helper returns a nullable File, which lets a caller
 * fall back to plain rendering or report a failure.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.core.net.toFile

import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import java.io.File

import org.json.JSONObject

object SBDPdf {

    /**
     * Rendering writes to the document's own pdfUri. That file is returned only when the renderer
     * reports success, and null otherwise.
     */
    internal fun renderDocumentToFile(document: Document, pdfConfig: PdfConfig): File? =
        if (SBDWrapper.pdfRenderer.render(document, pdfConfig)) document.pdfUri.toFile() else null

    @JvmStatic
    fun create(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // When no license info is returned, the call ends here and no task is ever created.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let {
            SBWrapper.runFunction(
                it,
                resultDelegate
            ) { CreatePdfTask(argsAsJson, resultDelegate).invoke() }
        }
    }

    @JvmStatic
    fun createFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let {
            SBWrapper.runFunction(
                it,
                resultDelegate
            ) { CreateFromDocumentTask(paramsAsJson, resultDelegate).invoke() }
        }
    }

    internal fun recognizeDocumentToPdf(document: Document, pdfConfig: PdfConfig, ocrConfiguration: SBDOcrConfiguration): File? {
        val recognizer = SBDWrapper.ocr
        // The languages become a set, so duplicates collapse. The configuration stays on the
        // shared recognizer until the next call replaces it, which is why it is set right before
        // each recognition.
        recognizer.setOcrConfig(OpticalCharacterRecognizer.OcrConfig(
            ocrConfiguration.engineMode, ocrConfiguration.languages.toSet()
        ))
        return recognizer.recognizeTextWithPdfFromDocument(document, pdfConfig).sandwichedPdfDocumentFile
    }

    internal fun renderImagesToPdf(simplePDFArgs: SBDCreatePdfArguments): File? =
        SBDWrapper.pdfRenderer.render(
            simplePDFArgs.imageUris.toTypedArray(),
            simplePDFArgs.encryptedImageFiles,
            simplePDFArgs.options.toNativePdfConfig()
        )

    internal fun recognizeImagesToPdf(sandwichedPDFArgs: SBDCreatePdfArguments, ocrConfiguration: SBDOcrConfiguration): File? {
        val recognizer = SBDWrapper.ocr
        recognizer.setOcrConfig(OpticalCharacterRecognizer.OcrConfig(
            ocrConfiguration.engineMode, ocrConfiguration.languages.toSet()
        ))
        // Only the sandwiched PDF file is kept from the recognition result. A null here lets the
        // caller fall back to plain rendering.
        return recognizer.recognizeTextWithPdfFromUris(
            sandwichedPDFArgs.imageUris,
            sandwichedPDFArgs.encryptedImageFiles,
            sandwichedPDFArgs.options.toNativePdfConfig()
        ).sandwichedPdfDocumentFile
    }
}
