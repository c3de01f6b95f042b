/*
 * Holds one patient info value as text, with its recognition confidence.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import androidx.annotation.Keep

@Keep
data class SBDMcPatientDataInfoField(
    private val value: String,
    private val recognitionConfidence: Double,
)
