/*
 * Reads an image from a file or content URI, Base64-encodes its bytes and delivers the string to a
 * result delegate on the main thread. getImageData passes the license info to
 * SBWrapper.runFunction and, inside it, queues processImage on SBWrapper.threadPool so the reading
 * happens off the calling thread. Every exception raised in processImage ends in the delegate's
 * failure callback.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import android.content.ContentResolver
import android.util.Base64
import androidx.core.net.toFile
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.io.File

object SBImageOperations {

    fun getImageData(licenseInfo: SdkLicenseInfo, fileIOProcessor : FileIOProcessor, imageFileUri: String, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                processImage(imageFileUri, fileIOProcessor, resultDelegate)
            }
        }
    }

    private fun processImage(imageFileUri: String, fileIOProcessor: FileIOProcessor, resultDelegate: SBResultDelegate) {
        try {
            // A string that does not parse as a URI fails here with SBWrapperUriParsingError,
            // which the outer catch turns into a failure result.
            val imageUri = imageFileUri.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()
            var isTempFileNeedsToBeDeleted = false
            // File-scheme URIs are read in place. Any other scheme is copied out through the
            // content resolver and flagged for deletion, and a null copy raises the parsing error.
            val imageFile = if (imageUri.scheme == ContentResolver.SCHEME_FILE) {
                imageUri.toFile()
            } else {
                isTempFileNeedsToBeDeleted = true
                val contentResolver = SBWrapper.application!!.contentResolver
                imageUri.contentToFile(contentResolver)
            } ?: throw SBExceptions.SBWrapperUriParsingError()
            var data : ByteArray

            // If the processor's read throws, the file's raw bytes are read instead. The finally
            // block deletes a temporary copy only after whichever read ran.
            try {
                data = fileIOProcessor.read(imageFile)
            } catch (e: Exception) {
                data = imageFile.readBytes()
            } finally {
                if(isTempFileNeedsToBeDeleted) {
                    deleteTempFile(imageFile)
                }
            }

            val base64DataString = Base64.encodeToString(data, Base64.DEFAULT);
            // DS callers receive the string wrapped as a JSON object under the key
            // base64ImageData. Every other SDK type gets the bare Base64 string.
            if(SBWrapper.sdkType == SBSDKType.DS) {
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(SBImageDataResult(base64DataString)))
                return
            } else {
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, base64DataString)
                return
            }
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }

    private fun deleteTempFile(file: File) {
        try {
            file.delete()
        } catch (e: Exception) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Temporary image file deletion failed.")
        }
    }

}
