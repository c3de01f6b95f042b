/*
 * Configuration of the health insurance card scanner screen: the JSON parameters and the native
 * parameters that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration

class HealthInsuranceCardScannerConfiguration(
    val params: HealthInsuranceCardScannerJsonConfiguration = HealthInsuranceCardScannerJsonConfiguration(),
    val nativeParams: HealthInsuranceCardScannerNativeConfiguration = HealthInsuranceCardScannerNativeConfiguration(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = HealthInsuranceCardScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, HealthInsuranceCardScannerJsonConfiguration::class.java)
        )
    }
}
