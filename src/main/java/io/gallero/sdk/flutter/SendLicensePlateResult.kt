/*
 * Sends the license plate result JSON to Flutter as one serialized string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

internal fun MethodChannel.Result.sendLicensePlateResult(resultJson: JsonObject) {
    success(resultJson.toString())
}
