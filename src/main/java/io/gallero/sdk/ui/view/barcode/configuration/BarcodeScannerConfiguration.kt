/*
 * Configuration of the barcode scanner screen: the JSON parameters and the native resource
 * parameters that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration

class BarcodeScannerConfiguration(
    val params: BarcodeScannerJsonConfiguration = BarcodeScannerJsonConfiguration(),
    val nativeParams: BarcodeScannerNativeConfiguration = BarcodeScannerNativeConfiguration(),
) {
    /** Which scanned barcodes the screen reports; the screen makes its own instance of the filter's class. */
    var barcodeFilter: IBarcodeFilter? = null
        set(value) {
            field = value
            nativeParams.barcodeFilter = value?.javaClass
        }

    companion object {
        @JvmStatic
        fun fromJson(json: String) = BarcodeScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, BarcodeScannerJsonConfiguration::class.java)
        )
    }
}
