/*
 * Creates a PDF from a list of image URIs and reports the file URI through the result delegate.
 * Parsing and validation run on the calling thread and throw at once. The rendering then runs on
 * the shared thread pool and replies on the main thread with either success or failure.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

internal class CreatePdfTask(
    private val argsAsJson: JSONObject,
    private val resultDelegate: SBResultDelegate
) : () -> Unit {

    override fun invoke() = runCreate()

    fun runCreate() {
        val arguments = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDCreatePdfArguments::class.java)

        // An empty list fails before any background work is queued.
        if (arguments.imageUris.isEmpty()) {
            throw SBExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
        }
        val ocrConfiguration = arguments.options.ocrConfiguration
        if (ocrConfiguration != null && ocrConfiguration.invalidLanguageList()) {
            arguments.deleteTmpImageFiles()
            throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
        }
        SBWrapper.threadPool.execute { createAndSendPdf(arguments, resultDelegate) }
    }

    private companion object {
        private fun createAndSendPdf(arguments: SBDCreatePdfArguments, resultDelegate: SBResultDelegate) {
            try {
                val ocrConfiguration = arguments.options.ocrConfiguration
                // Falls back to a plain PDF when the OCR run yields no file.
                val createdPdf = if (ocrConfiguration != null) {
                    SBDPdf.recognizeImagesToPdf(arguments, ocrConfiguration) ?: SBDPdf.renderImagesToPdf(arguments)
                } else {
                    SBDPdf.renderImagesToPdf(arguments)
                }

                createdPdf?.let {
                    // If the result cannot be turned into JSON, control falls through to the error
                    // thrown below.
                    SBWrapper.gson.toJSONObject(SBDCreatePdfResult(Uri.fromFile(it).toString()))?.let { json ->
                        SBResultDelegate.sendSuccessOnMainThread(resultDelegate, json)
                        // Returning here still runs the finally block, so the temporary images are
                        // removed after a success as well.
                        return
                    }
                }

                throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create PDF from the given images: ${arguments.imageUris.joinToString(", ")}")
            } catch (e: Exception) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
            } finally {
                arguments.deleteTmpImageFiles()
            }
        }
    }
}
