/*
 * Holds settings passed as native objects rather than plain values: a drawable resource for the
 * cancel button and a recognizer parameter object.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import io.gallero.ehicscanner.EhicRecognizerParameters
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties. Both properties default
 * to null, which means unset.
 */
@Parcelize
class HealthInsuranceCardScannerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null,
    var recognizerParameters: EhicRecognizerParameters? = null,
) : Parcelable
