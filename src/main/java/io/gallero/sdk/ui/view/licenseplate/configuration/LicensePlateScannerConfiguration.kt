/*
 * Configuration of the licence plate scanner screen: the JSON parameters and the native resource
 * parameters that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeConfiguration

class LicensePlateScannerConfiguration(
    val params: LicensePlateScannerJsonConfiguration = LicensePlateScannerJsonConfiguration(),
    val nativeParams: LicensePlateScannerNativeConfiguration = LicensePlateScannerNativeConfiguration(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = LicensePlateScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, LicensePlateScannerJsonConfiguration::class.java)
        )
    }
}
