/*
 * Which card kinds the health insurance card scanner accepts.
 */
package io.gallero.ehicscanner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EhicRecognizerParameters(val allowedCountries: List<String> = emptyList(), val minBirthYear: Int = 0, val maxBirthYear: Int = 2100) : Parcelable
