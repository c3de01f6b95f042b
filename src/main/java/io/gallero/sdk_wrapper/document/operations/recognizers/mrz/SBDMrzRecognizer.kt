/*
 * Decodes an image from a URI string, runs MRZ recognition on it and reports the outcome through a
 * result delegate. recognize checks the license, then parses and decodes the image on the calling
 * thread before handing the bitmap to the shared thread pool. There, recognizeMrzOnBitmap turns
 * the native result into JSON and posts success or failure on the main thread. The background task
 * owns the bitmap and recycles it once recognition ends.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.mrz

import android.graphics.Bitmap
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.results.SBDMrzRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBDMrzRecognizer {

    @JvmStatic
    fun recognize(imageFileUri: String, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?.let {
                SBWrapper.runFunction(it, resultDelegate) {
                    // An unparsable URI and an image that fails to decode both end in
                    // SBWrapperUriParsingError, before any background work starts.
                    imageFileUri.toValidUriOrNull()
                        ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                        ?.let { imageUriAsBitmap ->
                            SBWrapper.threadPool.execute {
                                recognizeMrzOnBitmap(imageUriAsBitmap, imageFileUri, resultDelegate)
                            }
                        } ?: throw SBExceptions.SBWrapperUriParsingError()
                }
            }
    }

    private fun recognizeMrzOnBitmap(
        imageUriAsBitmap: Bitmap,
        imageFileUri: String,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // A null native result is turned into an exception, so it reaches the delegate as a
            // failure whose message names the image URI.
            SBDWrapper
                .mrzScanner
                .recognizeMRZBitmap(imageUriAsBitmap, 0)
                ?.let { nativeResult ->
                    SBWrapper.gson
                        .toJSONObject(SBDMrzRecognizerResult.fromNativeMRZGenericDocument(nativeResult))
                        .also { SBResultDelegate.sendSuccessOnMainThread(resultDelegate, it) }
                } ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize MRZ on the given image: $imageFileUri")
        } catch (e: Exception) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        } finally {
            // Runs on success, on failure and on a null result alike, so the bitmap cannot be used
            // after this method returns.
            imageUriAsBitmap.recycle()
        }
    }
}
