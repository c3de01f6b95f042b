/*
 * Configuration of the check recognizer screen: the JSON parameters and the native resource
 * parameters that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.check.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration

class CheckRecognizerConfiguration internal constructor(
    internal val params: CheckRecognizerJsonConfiguration,
    val nativeParams: CheckScannerNativeConfiguration = CheckScannerNativeConfiguration(),
) {
    constructor() : this(CheckRecognizerJsonConfiguration())

    companion object {
        @JvmStatic
        fun fromJson(json: String) = CheckRecognizerConfiguration(
            GsonHelper.prepareGson().fromJson(json, CheckRecognizerJsonConfiguration::class.java)
        )
    }
}
