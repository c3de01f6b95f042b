package io.gallero.sdk_wrapper.document.results

import androidx.annotation.Keep
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicField

/**
 * Result of the ehic recognizer.
 *
 * @param fields A list of the fields recognized by the recognizer.
 * @param detectionStatus Status of the detection.
 */
@Keep
data class SBDEhicRecognizerResult(
    val fields: List<EhicField>,
    val detectionStatus: EhicDetectionStatus,
)
