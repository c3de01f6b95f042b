package io.gallero.sdk.vin

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Represents a VIN scan result.
 */
@Parcelize
data class VinScanResult(
    /** The recognized raw text. */
    val rawText: String,
    /** Confidence of the recognition. */
    val confidenceValue: Double,
    /** A value of TRUE means that [rawText] has a valid VIN format. */
    val validationSuccessful: Boolean
) : Parcelable
