/*
 * Sends a barcode scan result back to Flutter as a JSON string made with the plugin's Gson.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.replyBarcodeScanResult(methodResult: MethodChannel.Result, plugin: SharedLogicPlugin, result: JsonObject) {
    methodResult.success(plugin.gson.toJson(result))
}
