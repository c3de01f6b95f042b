/*
 * Runs generic document recognition on an image described by JSON arguments. After the license
 * check, the JSON is mapped onto SBDGenericDocRecognizerArguments and the remaining work runs on
 * the wrapper thread pool. There, the accepted document types are optionally narrowed and the
 * lazily decoded bitmap is scanned. The native result is then converted, which writes its cropped
 * image to storage, and serialized to JSON for the delegate. Every exception raised on the worker
 * thread, URI decoding errors included, is reported through sendFailureOnMainThread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.generic_doc

import android.graphics.Bitmap
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDGenericDocRecognizer {

    @JvmStatic
    fun recognize(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // The JSON object is bound through its string form. Because every constructor
            // parameter has a default, fields missing from the JSON end up as an empty URI and
            // null formats.
            SBWrapper.gson.fromJson(
                argsAsJson.toString(),
                SBDGenericDocRecognizerArguments::class.java
            ).let { wrapperArgs ->
                SBWrapper.threadPool.execute {
                    var decodedBitmap: Bitmap? = null
                    try {
                        val recognizer = SBDWrapper.genericDocRecognizer
                        // A null or empty list leaves acceptedDocumentTypes unchanged. Otherwise
                        // MRZ is removed before assignment, so a list holding only MRZ sets an
                        // empty list.
                        wrapperArgs.acceptedDocumentFormats?.let { documentFormats ->
                            if (documentFormats.isNotEmpty()) {
                                recognizer.acceptedDocumentTypes = documentFormats - RootDocumentType.MRZ
                            }
                        }
                        // Reading imageUriAsBitmap here triggers the lazy decode, so a bad URI
                        // throws SBWrapperUriParsingError inside this try and reaches the failure
                        // callback.
                        val result = recognizer.scanBitmap(wrapperArgs.imageUriAsBitmap.also { decodedBitmap = it })
                            ?: throw SBExceptions.SBWrapperBaseRuntimeException(
                                "Cannot recognize Document on the given image: ${wrapperArgs.imageFileUri}"
                            )

                        // The conversion may write the cropped image to disk and can throw
                        // IOException, which the catch below reports.
                        val wrapperRecognizerResult =
                            SBDGenericDocRecognizerResult.fromNativeGenericDocRecognizerResult(
                                nativeResult = result
                            )
                        val resultJson = SBWrapper.gson.toJSONObject(wrapperRecognizerResult)

                        // The bitmap is recycled after scanning and conversion, before the success
                        // callback is sent.
                        wrapperArgs.imageUriAsBitmap.recycle()

                        SBResultDelegate.sendSuccessOnMainThread(
                            resultDelegate,
                            resultJson
                        )

                    } catch (e: Exception) {
                        decodedBitmap?.recycle()
                        SBResultDelegate.sendFailureOnMainThread(
                            resultDelegate,
                            e
                        )
                    }
                }
            }
        }
    }

}
