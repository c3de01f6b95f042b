/*
 * Configuration of the medical certificate scanner screen: the JSON parameters and the native
 * resource parameters that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.mc.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration

class MedicalCertificateRecognizerConfiguration(
    val params: MedicalCertificateRecognizerJsonConfiguration = MedicalCertificateRecognizerJsonConfiguration(),
    val nativeParams: MedicalCertificateScannerNativeConfiguration = MedicalCertificateScannerNativeConfiguration(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = MedicalCertificateRecognizerConfiguration(
            GsonHelper.prepareGson().fromJson(json, MedicalCertificateRecognizerJsonConfiguration::class.java)
        )
    }
}
