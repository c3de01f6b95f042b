/*
 * Answers a method call successfully with the given JSON object serialized to a string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

internal suspend fun reportResultJson(
    methodResult: MethodChannel.Result,
    resultJson: JsonObject,
) {
    methodResult.success(resultJson.toString())
}
