/*
 * Exposes PDF extraction to JSON callers, with each entry first getting license info and returning
 * early when SBDWrapper has already rejected through the delegate. Image extraction is handed
 * whole to the shared SBExtractFromPdf with this wrapper's images extractor. Legacy page
 * extraction parses the JSON into SBWrapperExtractFromPdfArguments inside SBWrapper.runFunction
 * and then queues the work on SBWrapper.threadPool. The pooled worker turns pages into legacy Page
 * objects and answers on the main thread. It then always deletes the temporary PDF file.
 */
package io.gallero.sdk_wrapper.document.operations.pdf_extraction

import android.graphics.Bitmap

import io.gallero.page.PageImageSource
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBWrapperExtractFromPdfArguments

import org.json.JSONObject

object SBDExtractFromPdf {
    @JvmStatic
    fun extractImages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licensInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBExtractFromPdf.extractImages(
            licenseInfo = licensInfo,
            argsAsJSON = argsAsJSON,
            resultDelegate = resultDelegate,
            pdfImagesExtractor = SBDWrapper.pdfImagesExtractor
        )
    }

    @JvmStatic
    fun extractLegacyPages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        // Parsing runs here on the calling thread, so malformed arguments are dealt with before
        // any pool work is queued.
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val rawArguments = argsAsJSON.toString()
            val arguments = SBWrapper.gson.fromJson(rawArguments, SBWrapperExtractFromPdfArguments::class.java)
            SBWrapper.threadPool.execute { extractPages(arguments, resultDelegate) }
        }
    }

    /**
     * Runs on a pool thread, and the delegate is answered only through the main-thread helpers.
     */
    private fun extractPages(
        arguments: SBWrapperExtractFromPdfArguments,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // Each extracted item becomes an imported Page with an empty list and the
            // nothing-detected status, since no document detection is run on it.
            val pages = SBDWrapper.pdfPagesExtractor
                .pagesFromPdf(arguments.pdfFile, arguments.scaling, Bitmap.Config.ARGB_8888)
                .map { page ->
                    Page(
                        page,
                        emptyList(),
                        DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                        pageImageSource = PageImageSource.IMPORTED
                    )
                }
            val pagesFromPdfResult = SBDPagesFromPdfResult(pages)
            val argsAsJSON = SBWrapper.gson.toJSONObject(pagesFromPdfResult)
            resultDelegate.sendSuccessOnMainThread(argsAsJSON)
        } catch (e: Exception) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message)
            // The return still lets finally run, so the temporary file is removed on failure too.
            resultDelegate.sendFailureOnMainThread(SBExceptions.SBWrapperUnexpectedError(e.message))
            return
        } finally {
            // Runs after success and failure alike, so the PDF file from the arguments is gone
            // once this method ends.
            arguments.deleteTmpPdfFile()
        }
    }
}
