/*
 * The medical certificate scanner's resource settings, which JSON cannot carry.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class MedicalCertificateScannerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null
) : Parcelable
