/*
 * Parses medical-certificate recognition arguments from JSON, runs the recognizer on a worker
 * thread, and reports either a JSON result or the caught exception to the delegate on the main
 * thread. Argument parsing runs on the calling thread inside runFunction, and recognizeAndReply
 * does the recognition and the reply.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.results.medical_cert.SBDMedicalCertRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import android.graphics.Bitmap
import org.json.JSONObject

object SBDMedicalCertRecognizer {
  @JvmStatic
  fun recognize(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
    // Stops here when getLicenseInfoOrReject yields null, so no arguments are parsed and no work
    // is queued.
    val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

    SBWrapper.runFunction(licenseInfo, resultDelegate) {
      val wrapperArgs = SBWrapper.gson.fromJson(
        argsAsJson.toString(), SBDMedicalCertRecognizerArguments::class.java
      )
      // The bitmap is decoded lazily, so image loading happens on the pool thread when
      // recognizeAndReply first reads it, and decoding errors reach its catch.
      SBWrapper.threadPool.execute { recognizeAndReply(wrapperArgs, resultDelegate) }
    }
  }

  private fun recognizeAndReply(
    wrapperArgs: SBDMedicalCertRecognizerArguments,
    resultDelegate: SBResultDelegate
  ) {
    var bitmap: Bitmap? = null
    try {
      bitmap = wrapperArgs.imageUriAsBitmap
      // A null native result becomes an exception and goes out through the same failure path as
      // decoding errors.
      val result = SBDWrapper.medicalCertRecognizer.recognizeMcBitmap(
        wrapperArgs.imageUriAsBitmap,
        0,
        wrapperArgs.options.detectDocumentEnabled,
        wrapperArgs.options.returnCroppedDocumentUri,
        wrapperArgs.options.patientInfoRecognitionEnabled,
        wrapperArgs.options.barcodeRecognitionEnabled,
      ) ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize Medical Certificate.")

      val resultObject = SBWrapper.gson.toJSONObject(
        SBDMedicalCertRecognizerResult.fromNativeRecognizerResult(result)
      )

      // Recycle bitmap before returning the successful result
      wrapperArgs.imageUriAsBitmap.recycle()
      SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultObject)
    } catch (e: Exception) {
      bitmap?.recycle()
      SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
    }
  }
}
