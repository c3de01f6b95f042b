/*
 * Holds one checkbox result: whether it is ticked, and the confidence.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import androidx.annotation.Keep

@Keep
data class SBDMcCheckboxField(
    private val isChecked: Boolean,
    private val confidence: Double,
)
