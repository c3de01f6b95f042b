/*
 * Writes a list of images into a new TIFF file on a worker thread and reports that file's URI.
 * Each call names its file with a random UUID in the TIFF files directory, so repeated calls write
 * to separate files. Errors from decoding, writing or the failure path all end in one failure
 * report on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import android.net.Uri
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.util.UUID

internal object WriteImagesTask {

    fun launch(arguments: SBDWriteTiffArguments, resultDelegate: SBResultDelegate) {
        writeTiffFile(arguments, resultDelegate)
    }

    private fun writeTiffFile(arguments: SBDWriteTiffArguments, resultDelegate: SBResultDelegate) {
        try {
            val tiffFile = SBStorageUtils.tiffFilesDirectory.let { tiffFilesDir ->
                val fileName = UUID.randomUUID().toString()
                File(tiffFilesDir, "$fileName.tiff")
            }
            // This is the first read of the lazy bitmaps, so an empty URI list or an unreadable
            // URI throws here. That happens before the writer runs and before any bitmap is
            // recycled.
            val success = SBDWrapper.tiffWriter.writeTIFF(
                arguments.imageFileUrisAsBitmaps,
                tiffFile,
                arguments.options.toNativeParams()
            )

            // Recycle the decoded bitmaps once they have been written
            arguments.imageFileUrisAsBitmaps.forEach { it.recycle() }

            // On failure, the output file is deleted before the error is thrown. The error message
            // lists every input URI, joined by commas.
            if (!success) {
                // Remove the output file; deletion errors are ignored
                try {
                    tiffFile.delete()
                } catch (ignore: Exception) { }
                throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create TIFF from the given images: ${arguments.imageFileUris.joinToString(", ")}")
            }
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(
                SBDWriteTiffResult(Uri.fromFile(tiffFile).toString())
            ))
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }
}
