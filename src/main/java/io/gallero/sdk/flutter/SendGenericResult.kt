/*
 * Sends a JSON object to Flutter as its serialized string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

internal fun MethodChannel.Result.sendGenericResult(resultJson: JsonObject) {
    success(resultJson.toString())
}
