/*
 * The licence plate the scanner read, as the screen returns it: the plate, its country code and
 * the recognition confidence.
 */
package io.gallero.sdk.ui.view.licenseplate.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LicensePlateScannerResult(
    val licensePlate: String,
    val countryCode: String,
    val confidence: Double,
    val rawText: String,
) : Parcelable
