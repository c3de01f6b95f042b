/*
 * Configuration of the text data scanner screen: the JSON parameters and the native parameters
 * that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeConfiguration

class TextDataScannerConfiguration(
    val params: TextDataScannerJsonConfiguration = TextDataScannerJsonConfiguration(),
    val nativeParams: TextDataScannerNativeConfiguration = TextDataScannerNativeConfiguration(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = TextDataScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, TextDataScannerJsonConfiguration::class.java)
        )
    }
}
