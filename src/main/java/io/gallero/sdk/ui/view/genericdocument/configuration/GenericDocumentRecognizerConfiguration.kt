/*
 * Configuration of the generic document recognizer screen: the JSON parameters and the native
 * resource parameters that travel to the screen in its intent.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeConfiguration

class GenericDocumentRecognizerConfiguration(
    val params: GenericDocumentRecognizerJsonConfiguration = GenericDocumentRecognizerJsonConfiguration(),
    val nativeParams: GenericDocumentRecognizerNativeConfiguration = GenericDocumentRecognizerNativeConfiguration(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = GenericDocumentRecognizerConfiguration(
            GsonHelper.prepareGson().fromJson(json, GenericDocumentRecognizerJsonConfiguration::class.java)
        )
    }
}
