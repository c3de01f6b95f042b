/*
 * Configuration of the VIN scanner screen: the JSON parameters and the native resource parameters
 * that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.vin.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration

class VinScannerConfiguration(
    val params: VinScannerJsonConfiguration = VinScannerJsonConfiguration(),
    val nativeParams: VinScannerNativeConfiguration = VinScannerNativeConfiguration(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = VinScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, VinScannerJsonConfiguration::class.java)
        )
    }
}
