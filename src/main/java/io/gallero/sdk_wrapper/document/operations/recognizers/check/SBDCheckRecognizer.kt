/*
 * Recognizes a check on an image given by a URI string and reports the result as JSON through an
 * SBResultDelegate. recognize checks the license, parses the URI, decodes the bitmap and maps the
 * optional JSON array of standard names to RootDocumentType values. All of that runs inside
 * SBWrapper.runFunction on the caller's thread, and only recognition is queued on
 * SBWrapper.threadPool. runRecognition uses the shared SBDWrapper.checkRecognizer and converts its
 * output with SBDCheckRecognizerResult. It answers on the main thread and recycles the bitmap it
 * receives in every case.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.check

import android.graphics.Bitmap

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.common.toList
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.results.SBDCheckRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread

import org.json.JSONArray

object SBDCheckRecognizer {
    @JvmStatic
    fun recognize(
        imageFileUri: String,
        acceptedStandards: JSONArray?,
        resultDelegate: SBResultDelegate
    ) {
        val licensInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licensInfo, resultDelegate) {
            // The elvis at the end throws SBWrapperUriParsingError when this is null, and also
            // when decoding gives no bitmap, because the nested run blocks then evaluate to null.
            val maybeImageUri = imageFileUri.toValidUriOrNull()
            maybeImageUri?.run {
                // SBWrapper.application must be set before this call, or the !! throws.
                val imageUriAsBitmap = toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                imageUriAsBitmap?.run {
                    // Each element's string form must match a RootDocumentType name exactly, or
                    // valueOf throws IllegalArgumentException. A one-name array maps to a
                    // one-element list, and a null array or a null toList() result becomes an
                    // empty list.
                    val standards = acceptedStandards?.let { standardsAsJSONArray ->
                        standardsAsJSONArray.toList()
                            ?.map { standardAsAny ->
                                RootDocumentType.valueOf(standardAsAny.toString())
                            }
                    } ?: listOf()
                    SBWrapper.threadPool.execute { runRecognition(imageUriAsBitmap, resultDelegate, standards, imageFileUri) }
                }
            } ?: throw SBExceptions.SBWrapperUriParsingError()
        }
    }

    private fun runRecognition(
        imageUriAsBitmap: Bitmap,
        resultDelegate: SBResultDelegate,
        acceptedStandards: List<RootDocumentType>,
        imageFileUri: String
    ) {
        try {
            val recognizer = SBDWrapper.checkRecognizer
            // An empty list leaves the shared recognizer's standards as they were rather than
            // clearing them.
            if (acceptedStandards.isNotEmpty()) {
                recognizer.setAcceptedCheckStandards(ArrayList(acceptedStandards))
            }
            val nativeResult = recognizer.recognizeBitmap(imageUriAsBitmap, 0)
            val result = nativeResult?.let { recognizeCheckFromPageResult ->
                SBDCheckRecognizerResult.fromNativeCheckRecognizerResult(recognizeCheckFromPageResult)
            }
            // A null native result or a null conversion becomes an exception, so it reaches the
            // catch and is reported as a failure naming the URI.
            result?.let {
                val argsAsJSON = SBWrapper.gson.toJSONObject(it)
                resultDelegate.sendSuccessOnMainThread(argsAsJSON)
            } ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize check on the given image: $imageFileUri")
        } catch (e: Exception) {
            resultDelegate.sendFailureOnMainThread(e)
        } finally {
            // The bitmap is recycled after success or failure, so nothing may use it once this
            // method returns.
            imageUriAsBitmap.recycle()
        }
    }
}
