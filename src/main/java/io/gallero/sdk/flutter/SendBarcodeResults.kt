/*
 * Sends barcode results to Flutter as a JSON string nested under the barcodeResults key, using the
 * plugin's Gson.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

fun sendBarcodeResults(
    barcodeResults: List<Map<String, Any?>>,
    methodResult: MethodChannel.Result,
    plugin: SharedLogicPlugin,
) {
    val dataMap = mapOf("barcodeResults" to barcodeResults)
    methodResult.success(plugin.gson.toJson(dataMap))
}
