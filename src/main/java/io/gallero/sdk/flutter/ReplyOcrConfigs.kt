/*
 * Sends an already built OCR configuration object back to Flutter as a JSON string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

internal suspend fun replyOcrConfigs(methodResult: MethodChannel.Result, configJson: JsonObject) {
    methodResult.success(configJson.toString())
}
