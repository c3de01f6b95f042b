/*
 * The MRZ scanner's resource settings, which JSON cannot carry.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class MrzScannerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null
) : Parcelable
