/*
 * Copies the images out of a PDF into a directory named after the PDF and reports their URLs to a
 * result delegate. The request JSON is decoded into SBWrapperExtractFromPdfArguments, and the
 * extraction then runs on SBWrapper.threadPool. Success or failure is always sent on the main
 * thread. A temporary copy of the PDF is deleted afterwards in every case.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID

object SBExtractFromPdf {
    fun extractImages(
        licenseInfo: SdkLicenseInfo,
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        pdfImagesExtractor: PdfImagesExtractor
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {

        // pdfFile is lazy, so this only maps fields; resolving the URI happens later, inside the
        // try block on the worker thread.
        val arguments = SBWrapper.gson.fromJson(
            argsAsJSON.toString(),
            SBWrapperExtractFromPdfArguments::class.java
        )

        // Work runs off the calling thread; every outcome goes back through the delegate's
        // main-thread senders.
        SBWrapper.threadPool.execute {
            try {

                // The output directory is named after the PDF's base name, so "scan.pdf" gives
                // ".../scan", and PDFs with the same name share it, each run's images under a
                // prefix of its own; mkdirs result is ignored when it already exists.
                val imagesOutputStorage = File(
                    SBStorageUtils.imagesFromPdfDirectory,
                    arguments.pdfFile.nameWithoutExtension
                )
                imagesOutputStorage.mkdirs()

                val imagesUrls = pdfImagesExtractor.imageUrlsFromPdf(
                    arguments.pdfFile,
                    imagesOutputStorage,
                    "image-${UUID.randomUUID()}",
                    arguments.compressFormat,
                    arguments.quality,
                    arguments.scaling
                ).map { it.toString() }

                // The DS type gets an object with an imageFilesUrls field, and other types get a
                // bare JSON array of URL strings.
                if (SBWrapper.sdkType == SBSDKType.DS) {
                    val result = SBImagesFromPdfResult(imagesUrls)
                    SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(result))
                } else {
                    SBResultDelegate.sendSuccessOnMainThread(resultDelegate, JSONArray(imagesUrls))
                }
            } catch (e: Exception) {
                LoggerProvider.logger.e(SBWrapper.loggerTag, e.message)
                SBResultDelegate.sendFailureOnMainThread(
                    resultDelegate,
                    SBExceptions.SBWrapperUnexpectedError(e.message)
                )
            } finally {
                // Runs after success or failure, and deleteTmpPdfFile swallows its own errors.
                arguments?.deleteTmpPdfFile()
            }
        }
    }
}
