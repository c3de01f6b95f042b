/*
 * Provides document storage operations to a caller that passes JSON parameters and a result
 * delegate. These cover creating documents from images, legacy pages or a PDF, as well as loading,
 * cloning, checking, listing and deleting documents and changing their pages. Each public entry
 * point first gets license info and returns at once when it gets null. It then hands a block to
 * SBWrapper.runFunction, which decodes the parameters with the shared Gson instance and queues the
 * work on SBWrapper.threadPool. The worker loads or creates a document through
 * SBDWrapper.documentApi and changes it. It then sends either the document's JSON or the caught
 * exception to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.core.net.toFile
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.util.toDocument
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.isNotNullOrEmpty
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.util.UUID
import org.json.JSONObject

/**
 * Holds no state of its own. All shared objects come from the SBWrapper and SBDWrapper singletons.
 */
object SBDDocument {

    /**
     * Runs contour detection on a page's original image and applies the polygon it finds, together
     * with any filters, in one page.apply call. A page with no original image is left untouched.
     * If the detector returns null, nothing is applied, not even the filters. Example: with
     * detection on, status ERROR_NOTHING_DETECTED and no filters, only documentDetectionStatus is
     * stored and apply is skipped. The same status with one filter runs apply with a null polygon
     * and that filter.
     */
    internal fun applyDetectionAndFilters(
        page: Page,
        documentDetection: Boolean,
        filters: List<*>?
    ) {
        val originalImage = page.originalImage ?: return

        if (documentDetection) {
            val detectedDoc = SBDWrapper.contourDetector.detect(originalImage)
            if (detectedDoc != null) {
                page.documentDetectionStatus = detectedDoc.status
                // no polygon when nothing was detected
                val polygon = if (detectedDoc.status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED)
                    detectedDoc.polygonF else null

                // Skips apply entirely when it would change nothing, meaning there is no polygon
                // and there are no filters.
                if (polygon != null || filters.isNotNullOrEmpty()) {
                    page.apply(polygon = polygon, filters = filters)
                }
            }
        } else if (filters.isNotNullOrEmpty()) {
            // apply filters only without detection
            page.apply(filters = filters)
        }
    }

    @JvmStatic
    fun addPage(
        paramsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // A null result ends the call here, before anything is queued on the worker pool.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Parsing happens before the task is queued and outside the worker's try/catch.
            // Malformed JSON is therefore left to runFunction instead of reaching
            // sendFailureOnMainThread.
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDAddPageOnDocumentParams::class.java)
            SBWrapper.threadPool.execute {
                try {
                    // The Elvis throw turns a missing document into SBDocumentNotFound, which the
                    // catch below forwards to the delegate.
                    val doc = SBDWrapper.documentApi.loadDocument(params.documentID) ?:
                    throw SBExceptions.SBDocumentNotFound(params.documentID)

                    // With an index, insertPage is tried first, and a null result falls back to
                    // appending. Without an index, the page is appended. Example: an index of 2
                    // inserts at position 2, but if insertPage returns null the same bitmap is
                    // added at the end.
                    val page = params.index?.toInt()?.let {
                        doc.insertPage(params.imageFileUriAsBitmap, it) ?: doc.addPage(params.imageFileUriAsBitmap)
                    } ?: doc.addPage(params.imageFileUriAsBitmap)

                    applyDetectionAndFilters(page, params.documentDetection, params.filters)
                    // The bitmap is recycled only after the page has been added and processed,
                    // because a recycled bitmap can no longer be used by addPage.
                    params.imageFileUriAsBitmap.recycle()
                    // The result is the JSON of the whole document, not only the new page.
                    resultDelegate.sendSuccessOnMainThread(JSONObject(doc.toJson()))
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun clone(documentID: String,
              resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                try {
                    // A missing document and a null clone both end up as null here. Both are
                    // reported as SBDocumentNotFound with "clone" as context.
                    resultDelegate.sendSuccessOnMainThread(
                        JSONObject(
                            SBDWrapper.documentApi.loadDocument(documentID)?.clone()?.toJson()
                                ?: throw SBExceptions.SBDocumentNotFound(documentID, "clone")
                        )
                    )
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun create(
        paramsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDCreateDocumentParams::class.java)
            SBWrapper.threadPool.execute {
                try {
                    // The document is created even when no images are supplied, and in that case
                    // it is returned with no pages.
                    val newDoc = SBDWrapper.documentApi.createDocument(params.documentImageSizeLimit)
                    if (params.imageFileUrisAsBitmaps.isNotEmpty()) {

                        // Each bitmap is added and then processed with the same detection flag and
                        // filters. It is recycled as soon as its page is done, before the next one
                        // is handled.
                        for (filePath in params.imageFileUrisAsBitmaps) {
                            val page = newDoc.addPage(filePath)
                            applyDetectionAndFilters(page, params.documentDetection, params.filters)
                            filePath.recycle()
                        }
                    }
                    resultDelegate.sendSuccessOnMainThread(JSONObject(newDoc.toJson()))
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun createFromLegacyPages(
        paramsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDDocumentFromLegacyPagesParams::class.java)
            SBWrapper.threadPool.execute {
                try {
                    resultDelegate.sendSuccessOnMainThread(
                        JSONObject(
                            params.pages.toDocument(
                                SBDWrapper.galleroSDK,
                                params.documentImageSizeLimit
                            ).toJson()
                        )
                    )
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun createFromPDF(
        pdfUriAsString: String,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // The URI is parsed on the calling thread before any work is queued, so an unparsable
            // string never reaches the pool.
            val pdfUri = pdfUriAsString.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()
            SBWrapper.threadPool.execute {

                var pdfAsFile: File? = null
                var shouldDeleteFile = false

                try {

                    // A content URI is copied into a local file, which this method owns and
                    // deletes in finally. Any other scheme goes through the androidx toFile, which
                    // accepts only file URIs and throws otherwise. That exception is reported
                    // through the catch, and the caller's file is never deleted.
                    if(pdfUri.scheme == "content") {
                        shouldDeleteFile = true
                        pdfAsFile = pdfUri.contentToFile(SBWrapper.application!!.contentResolver)
                    } else {
                        pdfAsFile = pdfUri.toFile()
                    }

                    // Page images are extracted into the temporary files directory, named "image-"
                    // plus an id of this run's own, so runs at the same time keep apart. Each
                    // image becomes a page of a new document created with default settings.
                    val imagesUris = SBDWrapper.pdfImagesExtractor.imageUrlsFromPdf(
                        pdfAsFile,
                        SBStorageUtils.tmpFilesDirectory,
                        "image-${UUID.randomUUID()}"
                    )
                    val doc = SBDWrapper.documentApi.createDocument()

                    imagesUris.forEach {
                        val bitmap = it.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                        doc.addPage(bitmap)
                        bitmap.recycle()
                        // Each extracted image file is removed right after its page is added. A
                        // failed delete is ignored so that one leftover file does not fail the
                        // whole import.
                        try {
                            it.toFile().delete()
                        } catch (ignore: Exception) { }
                    }

                    resultDelegate.sendSuccessOnMainThread(JSONObject(doc.toJson()))
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                } finally {
                    // Cleanup of the copied PDF runs on both success and failure. Its own errors
                    // are swallowed so they cannot replace the result that was already sent.
                    try { if (shouldDeleteFile) pdfAsFile?.delete() }
                    catch (ignore: Exception) { }
                }
            }
        }
    }

    @JvmStatic
    fun delete(
        documentID: String,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                try {
                    // Success is reported, with no payload, as soon as deleteDocument returns
                    // without throwing.
                    SBDWrapper.documentApi.deleteDocument(documentID)
                    resultDelegate.sendSuccessOnMainThread()
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun deleteAll(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                try {
                    // deleteAllDocuments reports completeness as a boolean. A false value is
                    // turned into an exception so that the caller sees a failure.
                    if (SBDWrapper.documentApi.deleteAllDocuments()) {
                        resultDelegate.sendSuccessOnMainThread()
                    } else {
                        throw SBExceptions.SBWrapperBaseRuntimeException("Something went wrong. The deletion is not complete.")
                    }
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun exists(
        documentID: String,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                try {
                    // The boolean is wrapped in SBDDocumentExistsResult and serialized with Gson,
                    // so the delegate always receives an object and not a bare true or false.
                    resultDelegate.sendSuccessOnMainThread(
                        SBWrapper.gson.toJSONObject(
                            SBDDocumentExistsResult(SBDWrapper.documentApi.isDocumentExist(documentID))
                        )
                    )
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun load(
        documentID: String,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                try {
                    // A missing ID is reported as a failure, not as an empty result.
                    resultDelegate.sendSuccessOnMainThread(
                        JSONObject(
                            SBDWrapper.documentApi.loadDocument(documentID)?.toJson()
                                ?: throw SBExceptions.SBDocumentNotFound(documentID)
                        )
                    )
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun modifyPage(
        paramsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDModifyPageParams::class.java)
            SBWrapper.threadPool.execute {
                try {
                    val existedDoc = SBDWrapper.documentApi.loadDocument(params.documentID) ?:
                    throw SBExceptions.SBDocumentNotFound(params.documentID)

                    // The page is looked up only in the loaded document, so an ID that pageWithId
                    // cannot find there fails with SBPageNotFound.
                    val page = existedDoc.pageWithId(params.pageID) ?:
                    throw SBExceptions.SBPageNotFound(params.pageID)

                    // Rotation, polygon and filters reach the page in a single apply call. Any of
                    // them that the parsed params leave null is passed on as null.
                    page.apply(
                        rotation = params.rotation,
                        polygon = params.polygon,
                        filters = params.filters
                    )
                    resultDelegate.sendSuccessOnMainThread(JSONObject(existedDoc.toJson()))
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun movePage(
        paramsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDMovePageParams::class.java)
            SBWrapper.threadPool.execute {
                try {
                    val doc = SBDWrapper.documentApi.loadDocument(params.documentID) ?:
                    throw SBExceptions.SBDocumentNotFound(params.documentID)

                    // movePage reports a rejected move by returning false, which becomes an
                    // exception naming both indices. Example: fromIndex 5 and toIndex 0 give the
                    // message "Failed to move page from index 5 to index 0".
                    if (doc.movePage(params.fromIndex, params.toIndex)) {
                        resultDelegate.sendSuccessOnMainThread(JSONObject(doc.toJson()))
                    } else {
                        throw SBExceptions.SBWrapperBaseRuntimeException("Failed to move page from index ${params.fromIndex} to index ${params.toIndex}")
                    }
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun removeAllPages(
        documentID: String,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                try {
                    val existedDoc = SBDWrapper.documentApi.loadDocument(documentID) ?:
                    throw SBExceptions.SBDocumentNotFound(documentID)

                    // The document stays stored and is returned with its pages removed.
                    existedDoc.removeAllPages()

                    resultDelegate.sendSuccessOnMainThread(JSONObject(existedDoc.toJson()))
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun removePage(
        paramsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDRemovePageParams::class.java)
            SBWrapper.threadPool.execute {
                try {
                    val doc = SBDWrapper.documentApi.loadDocument(params.documentID) ?:
                    throw SBExceptions.SBDocumentNotFound(params.documentID)

                    // A false return from removePage becomes an exception that names the page ID.
                    if (doc.removePage(params.pageID)) {
                        resultDelegate.sendSuccessOnMainThread(JSONObject(doc.toJson()))
                    } else {
                        throw SBExceptions.SBWrapperBaseRuntimeException("Failed to remove page with ID ${params.pageID}")
                    }
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }

    @JvmStatic
    fun storedIDs(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                try {
                    // The IDs are wrapped in SBDStoredDocumentIDsResult, so the delegate receives
                    // a JSON object and not a bare array.
                    resultDelegate.sendSuccessOnMainThread(
                        SBWrapper.gson.toJSONObject(
                            SBDStoredDocumentIDsResult(SBDWrapper.documentApi.storedDocumentIds())
                        )
                    )
                } catch (exception: Exception) {
                    resultDelegate.sendFailureOnMainThread(exception)
                }
            }
        }
    }
}
