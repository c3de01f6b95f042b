/*
 * Sends an MRZ result back to Flutter as the string form of its JSON.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

internal fun replyMrzResult(methodResult: MethodChannel.Result, barcodeDataJson: JsonObject) {
    methodResult.success(barcodeDataJson.toString())
}
