/*
 * Parcelable holder for native-only check scanner settings, here an optional drawable resource id
 * for the cancel button.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class CheckScannerNativeConfiguration(
    @DrawableRes var cancelButtonIcon: Int? = null
) : Parcelable
