/*
 * Sends the recognized text data back to Flutter as a successful reply whose payload is the JSON
 * object serialized to a string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

/**
 * Return result to Flutter side as a JSON string
 */
internal class TextDataResultLambda(
    private val methodResult: MethodChannel.Result,
    private val resultJson: JsonObject
) {
    suspend operator fun invoke() {
        methodResult.success(resultJson.toString())
    }
}
