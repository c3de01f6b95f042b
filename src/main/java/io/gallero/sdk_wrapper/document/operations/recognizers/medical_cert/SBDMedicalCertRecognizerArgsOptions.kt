/*
 * Holds the recognition switches read from the JSON options, and each one defaults to true.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert

import androidx.annotation.Keep

@Keep
data class SBDMedicalCertRecognizerArgsOptions(
  val patientInfoRecognitionEnabled: Boolean = true,
  val barcodeRecognitionEnabled: Boolean = true,
  val detectDocumentEnabled: Boolean = true,
  val returnCroppedDocumentUri: Boolean = true,
)
