/*
 * Holds one scanned plate's text, confidence and country code for serialization.
 */
package io.gallero.sdk_wrapper.document.rtuui.license_plate_scanner

import androidx.annotation.Keep

@Keep
data class SBDRtuUiLicensePlateScannerResult(
    val licensePlate: String,
    val confidence: Double,
    val countryCode: String
)
