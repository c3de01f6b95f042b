/*
 * Image operations of the wrapper: rotate an image file and store the result as a new file. The
 * licence is checked first; the work runs on the wrapper's thread pool.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

object SBDImageOperations {
    @JvmStatic
    fun rotateImage(imageFileUri: String, degrees: Double, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) { RotateImageAction(imageFileUri, degrees, resultDelegate)() }
    }
}

@Keep
data class SBDRotateImageResult(val imageFileUri: String)

/** Decodes the image, rotates it clockwise by [degrees] and replies with the new file's URI. */
internal class RotateImageAction(
    private val imageFileUri: String,
    private val degrees: Double,
    private val resultDelegate: SBResultDelegate
) : () -> Unit {
    override fun invoke() {
        val uri = imageFileUri.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()
        val image = uri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
        SBWrapper.threadPool.execute {
            try {
                val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
                val rotated = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
                val stored = rotated.storeAsFile(SBStorageUtils.rotatedImagesDirectory)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(SBDRotateImageResult(stored.toString())))
            } catch (e: Exception) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
            }
        }
    }
}
