/*
 * Bundles optional recognizer limits and country filters into a mutable Parcelable data class;
 * every field is nullable.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from the constructor properties, so adding a property
 * includes it automatically.
 */
@Parcelize
data class JsonHealthInsuranceCardRecognizerParameters(
    var acceptedCountries: List<JsonHealthInsuranceCardCountryType>?,
    var minBirthYear: Int?,
    var maxBirthYear: Int?,
    var minExpirationYear: Int?,
    var maxExpirationYear: Int?,
    var maxCountryDetectionAttempts: Int?,
    var maxAccumulatedFrameCount: Int?,
    var minEqualFrameCount: Int?
) : Parcelable
