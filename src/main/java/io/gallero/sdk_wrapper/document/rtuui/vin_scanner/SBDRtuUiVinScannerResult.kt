/*
 * Holds the VIN success payload that Gson serializes for the result delegate.
 */
package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import androidx.annotation.Keep

@Keep
data class SBDRtuUiVinScannerResult(
    val rawText: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean
)
