/*
 * Result of reading a licence plate: plate text, country code, raw text and whether it validated.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class LicensePlateScanResult(
    val licensePlate: String = "",
    val countryCode: String = "",
    val rawText: String = "",
    val confidence: Double = 0.0,
    val validationSuccessful: Boolean = false,
    @IgnoredOnParcel
    val croppedImage: Bitmap? = null
) : Parcelable
