/*
 * Detects a document in an image given by URI, or in a page given as JSON, and reports the result
 * through an SBResultDelegate. Both entry points first obtain license info and do nothing more if
 * none is returned. They then hand a block to SBWrapper.runFunction, which queues the heavy work
 * on SBWrapper.threadPool. The worker reports success or failure back through the delegate's
 * main-thread senders.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

internal object SBDDocumentDetection {

    @JvmStatic
    fun detectDocumentOnImage(imageUri: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Parsing and decoding happen on the calling thread, so an invalid or unreadable URI
            // is thrown here rather than reported from the worker.
            imageUri.toValidUriOrNull()?.let { uri ->
                val contentResolver = SBWrapper.application!!.contentResolver
                uri.toBitmapWithDecoding(contentResolver)?.let { imageUriAsBitmap ->
                    SBWrapper.threadPool.execute {
                        try {
                            // A null detection result is turned into an exception so that it is
                            // reported through the same catch as every other failure.
                            val detectionResult = SBDWrapper.contourDetector.detect(imageUriAsBitmap)
                                ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot detect document on the image: $imageUri")
                            // The image is cropped to the detected polygon, and that cropped
                            // bitmap, not the full image, is what gets written to a file.
                            val documentImage = ImageProcessor(imageUriAsBitmap)
                                .crop(detectionResult.polygonF)
                                .processedBitmap()
                                ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot detect document on the image: $imageUri")

                            val docImageURI = documentImage
                                .storeAsFile(SBStorageUtils.documentsOnImageDirectory).toString()

                            val detectionResultAsSBJson = SBWrapper.gson.toJSONObject(
                                SBDDocumentDetectionOnImageResult(docImageURI, detectionResult.polygonF, detectionResult.status)
                            )

                            // The JSON carries the stored file's URI string, the polygon and the
                            // detection status.
                            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, detectionResultAsSBJson)
                        } catch (ex: Exception) {
                            SBResultDelegate.sendFailureOnMainThread(resultDelegate, ex)
                        } finally {
                            // The decoded bitmap is used by both detect and crop, so it is
                            // recycled only when the worker ends, whether it succeeded or failed.
                            imageUriAsBitmap.recycle()
                        }
                    }
                    // Without this early return, a successfully decoded image would fall through
                    // to the URI parsing error below.
                    return@runFunction
                }
            }
            // Reached when the URI is invalid or its bitmap cannot be decoded.
            throw SBExceptions.SBWrapperUriParsingError()
        }
    }

    @JvmStatic
    fun detectDocumentOnPage(pageAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val pageAsKotlin = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
            SBWrapper.threadPool.execute {
                try {
                    // The non-null assertion runs inside the try block on the worker, so a null
                    // page is reported as a failure through the delegate.
                    val processedPage = SBDWrapper.legacyPageProcessor.detectDocument(pageAsKotlin!!)
                    val tmpProcessedPage = SBWrapper.gson.toJSONObject(processedPage)
                    SBResultDelegate.sendSuccessOnMainThread(resultDelegate, tmpProcessedPage)
                } catch (ex: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, ex)
                }
            }
        }
    }
}
