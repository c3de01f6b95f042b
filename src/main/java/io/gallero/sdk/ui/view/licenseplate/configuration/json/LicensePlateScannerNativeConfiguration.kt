/*
 * The licence plate scanner's resource settings, which JSON cannot carry.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class LicensePlateScannerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null
) : Parcelable
