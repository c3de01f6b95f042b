/*
 * Passes SDK wrapper outcomes back to Flutter through a single MethodChannel.Result. A rejection
 * becomes a channel error that carries the error message and the full error JSON. A resolution
 * becomes a JSON string that holds the status and the complete result serialized under "value". If
 * building that reply fails, an error is sent instead and the exception is logged.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONException
import org.json.JSONObject

class GalleroSDKPluginResultDelegate(
    private val methodResult: MethodChannel.Result
) : SBResultDelegate {

    override fun didRejectPromise(errorAsJSON: JSONObject) {
        // The error code is empty, and optString yields an empty message when "message" is absent.
        methodResult.error("", errorAsJSON.optString("message"), errorAsJSON.toString())
    }

    override fun didResolvePromise(resultAsJSON: JSONObject) {
        try {
            // optString yields an empty string when "status" is missing.
            val status = resultAsJSON.optString("status")

            val json = JSONObject()
            json.put("status", status)
            // The result is nested as a string, so Dart must decode twice: {"status":"OK","a":1}
            // becomes {"status":"OK","value":"{\"status\":\"OK\",\"a\":1}"}.
            json.put("value", resultAsJSON.toString())

            val stringResponse: String = json.toString()
            methodResult.success(stringResponse)
        } catch (e: JSONException) {
            methodResult.error("JSON_ERROR", "Failed to process JSON: " + e.message, null)
            LoggerProvider.getLogger().logException(e)
        } catch (e: Exception) {
            methodResult.error("UNEXPECTED_ERROR", "An unexpected error occurred: " + e.message, null)
            LoggerProvider.getLogger().logException(e)
        }
    }
}
