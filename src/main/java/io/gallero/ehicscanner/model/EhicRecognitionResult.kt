/*
 * Result of reading a European health insurance card: the fields found and the detection status.
 */
package io.gallero.ehicscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EhicRecognitionResult(
    val fields: List<EhicField> = emptyList(),
    val status: EhicDetectionStatus = EhicDetectionStatus.FAILED_DETECTION
) : Parcelable

@Parcelize
data class EhicField(val type: EhicFieldType, val value: String, val confidence: Double) : Parcelable

enum class EhicFieldType { SURNAME, GIVEN_NAME, DATE_OF_BIRTH, PERSONAL_IDENTIFICATION_NUMBER, INSTITUTION_NUMBER, INSTITUTION_NAME, CARD_NUMBER, CARD_EXPIRATION_DATE, COUNTRY }

enum class EhicDetectionStatus { SUCCESS, FAILED_DETECTION, INCOMPLETE_VALIDATION }
