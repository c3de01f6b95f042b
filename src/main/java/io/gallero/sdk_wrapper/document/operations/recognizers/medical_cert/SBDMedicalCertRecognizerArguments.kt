/*
 * Carries the image URI and the recognition options, and turns the URI into a Bitmap when
 * imageUriAsBitmap is first read.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert

import android.graphics.Bitmap

import androidx.annotation.Keep

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDMedicalCertRecognizerArguments(
  private val imageFileUri: String = "",
  val options: SBDMedicalCertRecognizerArgsOptions = SBDMedicalCertRecognizerArgsOptions(),
) {
  /**
   * Transient keeps Gson from handling the lazy holder. A successful decode is cached, and an
   * invalid URI or a failed decode throws SBWrapperUriParsingError.
   */
  @delegate:Transient
  val imageUriAsBitmap: Bitmap by lazy {
    imageFileUri.toValidUriOrNull()?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
      ?: throw SBExceptions.SBWrapperUriParsingError()
  }
}
