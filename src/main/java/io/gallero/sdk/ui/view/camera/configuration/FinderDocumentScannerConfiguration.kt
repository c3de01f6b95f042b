/*
 * Configuration of the finder document scanner screen: the JSON parameters and the native
 * parameters that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration

class FinderDocumentScannerConfiguration(
    val params: FinderDocumentScannerJsonConfiguration = FinderDocumentScannerJsonConfiguration(),
    val nativeParams: FinderDocumentScannerNativeConfiguration = FinderDocumentScannerNativeConfiguration(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = FinderDocumentScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, FinderDocumentScannerJsonConfiguration::class.java)
        )
    }
}
