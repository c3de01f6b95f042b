/*
 * Creates a PDF from a stored document, found by its ID, and sends back the file URI. Options are
 * parsed and the OCR language list is checked on the calling thread, while loading and rendering
 * run on the thread pool. OCR is tried first when it is configured.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

internal class CreateFromDocumentTask(
    private val paramsAsJson: JSONObject,
    private val resultDelegate: SBResultDelegate
) : () -> Unit {

    override fun invoke() = runCreateFromDocument()

    fun runCreateFromDocument() {
        val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDPdfFromDocumentParams::class.java)

        val ocrConfiguration = params.options.ocrConfiguration
        if (ocrConfiguration != null && ocrConfiguration.invalidLanguageList()) {
            throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
        }
        SBWrapper.threadPool.execute { createFromDocumentAndSend(params, resultDelegate) }
    }

    private companion object {
        private fun createFromDocumentAndSend(params: SBDPdfFromDocumentParams, resultDelegate: SBResultDelegate) {
            try {
                // An unknown ID throws SBDocumentNotFound, which the catch block reports as a
                // failure.
                val doc = SBDWrapper.documentApi.loadDocument(params.documentID)
                        ?: throw SBExceptions.SBDocumentNotFound(params.documentID)

                var createdPdf = params.options.ocrConfiguration?.let {
                    SBDPdf.recognizeDocumentToPdf(doc, params.options.toNativePdfConfig(), it)
                }

                // This line is also reached when OCR is configured but returns null. In that case
                // a plain PDF written to the document's pdfUri takes its place.
                createdPdf = createdPdf ?: SBDPdf.renderDocumentToFile(doc, params.options.toNativePdfConfig())

                createdPdf?.let { pdf ->
                    if (pdf.exists()) {
                        val resultJson = SBWrapper.gson.toJSONObject(
                                SBDCreatePdfResult(Uri.fromFile(pdf).toString())
                        )
                        SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultJson)
                        return
                    }
                }

                throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create PDF from the given document with ID: ${params.documentID}")
            } catch (e: Exception) {
                // Unlike the image task, this task has no cleanup step and deletes no temporary
                // files.
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
            }
        }
    }
}
