/*
 * Configuration of the MRZ scanner screen: the JSON parameters and the native resource parameters
 * that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration

class MRZScannerConfiguration(
    val params: MrzScannerJsonConfiguration = MrzScannerJsonConfiguration(),
    val nativeParams: MrzScannerNativeConfiguration = MrzScannerNativeConfiguration(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = MRZScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, MrzScannerJsonConfiguration::class.java)
        )
    }
}
