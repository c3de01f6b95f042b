/*
 * Configuration of the document scanner screen: the JSON parameters and the native parameters
 * that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration

class DocumentScannerConfiguration internal constructor(
    val config: DocumentScannerJsonConfiguration,
    internal val nativeParams: DocumentScannerNativeConfiguration,
) {
    constructor(config: DocumentScannerJsonConfiguration = DocumentScannerJsonConfiguration()) :
        this(config, DocumentScannerNativeConfiguration())

    companion object {
        @JvmStatic
        fun fromJson(json: String) = DocumentScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, DocumentScannerJsonConfiguration::class.java)
        )
    }
}
