/*
 * Builds a TIFF for a stored document on a worker thread. It loads the document by ID, writes it
 * with the shared TIFF writer, and sends the file URI to the delegate on the main thread. Every
 * exception in the block becomes a failure report, so the delegate gets exactly one answer. This
 * covers a missing document, a false result from the writer, and an absent output file.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

internal object CreateFromDocumentTask {

    fun launch(params: SBDTiffFromDocumentParams, resultDelegate: SBResultDelegate) {
        createTiff(params, resultDelegate)
    }

    private fun createTiff(applyParams: SBDTiffFromDocumentParams, resultDelegate: SBResultDelegate) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(applyParams.documentID) ?: throw SBExceptions.SBDocumentNotFound(
                applyParams.documentID)
            val success = SBDWrapper.tiffWriter.writeTIFF(document, null, applyParams.options.toNativeParams())
            val tiffFile = document.tiffUri.toFile()
            // A true result is not enough on its own: the file at the document's TIFF URI must
            // also exist before success is sent.
            if (!success || !tiffFile.exists()) {
                throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create TIFF from the given document with ID: ${applyParams.documentID}")
            }
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(
                SBDWriteTiffResult(Uri.fromFile(tiffFile).toString())
            ))
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }
}
