/*
 * Holds Android-only scanner settings that can be parcelled, and exposes the ones that are set as
 * a list of VinScannerNativeParam values.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class VinScannerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null
) : Parcelable

/**
 * The result is empty when cancelButtonIcon is null; otherwise it holds one CancelButtonIcon that
 * wraps the resource id.
 */
internal val VinScannerNativeConfiguration.iterator: List<VinScannerNativeParam>
    get() {
        return listOfNotNull(
            cancelButtonIcon?.let { VinScannerNativeParam.CancelButtonIcon(it) },
        )
    }
