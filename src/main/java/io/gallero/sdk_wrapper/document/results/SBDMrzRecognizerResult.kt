/*
 * Converts a native MRZ recognition result into a kept data class that exposes the success flag,
 * the document type, the raw MRZ text, the parsed document and two check-digit counts. The factory
 * derives the counts by scanning the document's fields for types whose names begin with the
 * check-digit prefix, then counting those marked valid.
 */
package io.gallero.sdk_wrapper.document.results

import androidx.annotation.Keep
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.ValidationStatus
import io.gallero.mrzscanner.model.MRZGenericDocument

/**
 * Result of the MRZ recognition.
 *
 * @param mrz Recognized data of the detected MRZ Document. May be `null` if nothing was recognized.
 * @param recognitionSuccessful True if the MRZ was recognized successfully.
 * @param documentType Type of the MRZ document, see [MRZGenericDocument.MRZDocumentType].
 * @param checkDigitsCount Total count of the check-digits.
 * @param validCheckDigitsCount Count of the valid check-digits.
 * @param rawString Detected raw MRZ string data.
 */
@Keep
data class SBDMrzRecognizerResult(
    /** True, if the MRZ was recognized successfully */
    val recognitionSuccessful: Boolean,
    /** Type of MRZ document (MRZDocumentType)*/
    val documentType: MRZGenericDocument.MRZDocumentType,
    /** Total count of MRZ check digits */
    val checkDigitsCount: Int,
    /** Count of valid MRZ check digits */
    val validCheckDigitsCount: Int,
    /** Detected raw MRZ string data */
    val rawString: String,
    /**
     * Recognized data of the detected MRZ Document. May be `null` if nothing was recognized.
     */
    val mrz: GenericDocument? = null,
) {
    companion object {
        /**
         * Compared with the field type's enum name, so every field type whose name starts with
         * CheckDigit is counted.
         */
        private const val CHECK_DIGIT_PREFIX = "CheckDigit"

        fun fromNativeMRZGenericDocument(nativeResult: MRZGenericDocument): SBDMrzRecognizerResult {
            // checkDigits is null when the document or its field list is null, and both counts
            // then fall back to 0.
            val checkDigits = nativeResult.document?.fields?.filter { it.type.name.startsWith(CHECK_DIGIT_PREFIX) }
            // For example, four check-digit fields of which three are Valid give checkDigitsCount
            // 4 and validCheckDigitsCount 3.
            val validCheckDigits = checkDigits?.count { it.validationStatus == ValidationStatus.Valid } ?: 0

            return SBDMrzRecognizerResult(
                recognitionSuccessful = nativeResult.recognitionSuccessful,
                documentType = nativeResult.documentType,
                checkDigitsCount = checkDigits?.size ?: 0,
                validCheckDigitsCount = validCheckDigits,
                rawString = nativeResult.rawMrz,
                mrz = nativeResult.document
            )
        }
    }
}
