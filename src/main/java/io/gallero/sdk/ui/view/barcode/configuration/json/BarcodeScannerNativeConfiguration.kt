/*
 * The barcode scanner's resource settings, which JSON cannot carry.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class BarcodeScannerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null,
    /** The class of the barcode filter; the screen makes its own instance through its no-argument constructor. */
    var barcodeFilter: Class<*>? = null
) : Parcelable
