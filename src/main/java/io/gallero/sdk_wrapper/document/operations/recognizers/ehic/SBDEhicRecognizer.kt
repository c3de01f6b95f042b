/*
 * Recognizes an EHIC from an image URI and reports the outcome through a result delegate. The
 * license is checked first. The image is then decoded to a bitmap on the calling thread.
 * Recognition runs on the wrapper thread pool, and success or failure is posted back on the main
 * thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.ehic

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.results.SBDEhicRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBDEhicRecognizer {

    @JvmStatic
    fun recognize(
        imageFileUri: String,
        resultDelegate: SBResultDelegate,
    ) {
        // Returns early when getLicenseInfoOrReject yields null, so no decoding or recognition
        // happens.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // If the URI fails validation or decoding, the chain becomes null and the elvis throws
            // SBWrapperUriParsingError out of the runFunction block, so no work is scheduled.
            imageFileUri.toValidUriOrNull()?.toBitmapWithDecoding(
                SBWrapper.application!!.contentResolver
            )?.let {
                SBWrapper.threadPool.execute {
                    try {
                        // A null result is turned into an exception so it takes the same failure
                        // path as any other error.
                        val result = SBDWrapper.ehicRecognizer.recognizeBitmap(it, 0)
                            ?: throw SBExceptions.SBWrapperBaseRuntimeException(
                                "Cannot recognize EHIC on the given image: $imageFileUri"
                            )
                        val wrappedResult = SBDEhicRecognizerResult(
                            result.fields,
                            result.status,
                        )
                        SBResultDelegate.sendSuccessOnMainThread(
                            resultDelegate,
                            SBWrapper.gson.toJSONObject(wrappedResult)
                        )
                    } catch (e: Exception) {
                        SBResultDelegate.sendFailureOnMainThread(
                            resultDelegate,
                            e
                        )
                    } finally {
                        // Runs on both success and failure, so the decoded bitmap is always
                        // recycled once recognition ends.
                        it.recycle()
                    }
                }
            } ?: throw SBExceptions.SBWrapperUriParsingError()
        }
    }
}
