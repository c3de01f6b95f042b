/*
 * Returns a medical certificate result to Flutter as its JSON object serialized to a string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

internal fun replyMedicalCertificateResult(
    methodResult: MethodChannel.Result,
    resultJson: JsonObject,
) {
    methodResult.success(resultJson.toString())
}
