/*
 * Builds the wrapper result from the native medical certificate result. The form type is copied as
 * is. The cropped image, if there is one, is written to the captured images directory and kept as
 * a URI string; otherwise imageFileUri stays null. The patient fields, dates and checkboxes each
 * become a map keyed by the toJson strings above, and any NaN confidence becomes 0.0.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import androidx.annotation.Keep
import io.gallero.mcscanner.model.McFormType
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.IOException

@Keep
data class SBDMedicalCertRecognizerResult(
    val formType: McFormType,
    val imageFileUri: String? = null,
    val patientData: Map<String, SBDMcPatientDataInfoField>,
    val dates: Map<String, SBDMcDateField>,
    val checkboxes: Map<String, SBDMcCheckboxField>,
) {
    companion object {
        /**
         * Declares IOException so Java callers must handle it. Storing the cropped image is the
         * only step here that writes to storage.
         */
        @Throws(IOException::class)
        fun fromNativeRecognizerResult(
            nativeResult: MedicalCertificateRecognizerResult,
        ): SBDMedicalCertRecognizerResult {
            return SBDMedicalCertRecognizerResult(
                formType = nativeResult.mcFormType,
                imageFileUri = nativeResult.croppedImage?.storeAsFile(SBStorageUtils.capturedMcImagesDirectory)?.toString(),
                patientData = nativeResult.patientInfoBox.fields.associate {
                    // associate keeps the last pair for a repeated key. If two fields share a
                    // type, for example two Undefined ones, only the later one is kept under
                    // "unknown".
                    it.patientInfoFieldType.toJson() to SBDMcPatientDataInfoField(
                        value = it.value,
                        recognitionConfidence = it.confidenceValue.takeIf { c -> !c.isNaN() } ?: 0.0,
                    )
                },
                dates = nativeResult.dates.associate {
                    it.type.toJson() to SBDMcDateField(
                        dateString = it.dateString,
                        recognitionConfidence = it.recognitionConfidenceValue.takeIf { c -> !c.isNaN() } ?: 0.0,
                    )
                },
                checkboxes = nativeResult.checkboxes.associate {
                    it.type.toJson() to SBDMcCheckboxField(
                        isChecked = it.hasContents,
                        confidence = it.contentsValidationConfidenceValue.takeIf { c -> !c.isNaN() } ?: 0.0,
                    )
                },
            )
        }
    }
}
