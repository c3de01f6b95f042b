/*
 * Replies of SharedLogicPlugin under the names it calls, on the existing report helpers.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The scan data is serialised with the plugin's Gson and sent as one JSON string.
 */
internal fun sendScanResult(result: MethodChannel.Result, plugin: SharedLogicPlugin, data: JsonObject) = result.success(plugin.gson.toJson(data))

/**
 * A missing result is an error with code "NoScanResult", unlike a cancel.
 */
internal fun sendNoScanResult(result: MethodChannel.Result) = result.error("NoScanResult", "The scanner returned no result", null)

/**
 * A cancel is a success carrying the string "CANCELED", so Dart must check for that value before
 * parsing JSON.
 */
internal fun sendCanceledResult(result: MethodChannel.Result) = result.success("CANCELED")

internal fun sendDetectionError(result: MethodChannel.Result, e: Throwable) = reportDetectionError(result, e)

internal suspend fun sendConfigurationError(result: MethodChannel.Result, e: Throwable) = reportConfigurationError(result, e)

/**
 * Batch and single configuration errors go through the same reporter.
 */
internal suspend fun sendBatchConfigurationError(result: MethodChannel.Result, e: Throwable) = reportConfigurationError(result, e)

/**
 * Only forwards to getDecryptedDataFromFile, under the name the plugin calls.
 */
internal suspend fun CoroutineScope.decryptDataFromFile(call: MethodCall, plugin: SharedLogicPlugin, result: MethodChannel.Result) =
    getDecryptedDataFromFile(call, plugin, result)

internal fun reportNullFileUri(result: MethodChannel.Result) = result.error("SdkParamException", "fileUri is null or empty", null)

/**
 * The decrypted bytes are sent raw; the standard codec hands them to Dart as a Uint8List.
 */
internal fun reportDecryptedData(result: MethodChannel.Result, data: ByteArray) = result.success(data)

/**
 * Decryption failures are reported like decoding errors.
 */
internal fun reportDecryptionError(result: MethodChannel.Result, e: Throwable) = reportDecodeError(result, e)

/** The v1 barcode screen configuration from the call's map (see its JSON configuration class). */
internal fun readBarcodeScannerConfiguration(call: MethodCall): BarcodeScannerConfiguration =
    BarcodeScannerConfiguration.fromJson(JSONObject(call.arguments as Map<*, *>).toString())

/**
 * As with the single scanner, the whole argument map becomes the configuration's JSON.
 */
internal fun readBatchBarcodeScannerConfiguration(call: MethodCall): BatchBarcodeScannerConfiguration =
    BatchBarcodeScannerConfiguration.fromJson(JSONObject(call.arguments as Map<*, *>).toString())

/** Additional detector options from the "additionalParameters" entry of the call's map. */
@Suppress("UNCHECKED_CAST")
internal fun createBarcodeScannerConfig(arguments: Map<String, Any>): BarcodeScannerAdditionalConfig {
    // A missing or non-map entry leaves every option at its default.
    val params = arguments["additionalParameters"] as? Map<String, Any?> ?: emptyMap()
    // Defaults come from a fresh no-argument instance, so each absent or wrongly typed key keeps
    // that instance's value.
    val defaults = BarcodeScannerAdditionalConfig()
    // Numbers are accepted as any Number and cut by toInt, so 3.7 becomes 3. gs1HandlingMode must
    // match an enum constant name exactly, or valueOf throws IllegalArgumentException.
    return BarcodeScannerAdditionalConfig(
        minimumTextLength = (params["minimumTextLength"] as? Number)?.toInt() ?: defaults.minimumTextLength,
        maximumTextLength = (params["maximumTextLength"] as? Number)?.toInt() ?: defaults.maximumTextLength,
        minimum1DBarcodesQuietZone = (params["minimum1DBarcodesQuietZone"] as? Number)?.toInt() ?: defaults.minimum1DBarcodesQuietZone,
        gs1Handling = (params["gs1HandlingMode"] as? String)?.let { Gs1Handling.valueOf(it) } ?: defaults.gs1Handling,
        stripCheckDigits = params["stripCheckDigits"] as? Boolean ?: defaults.stripCheckDigits
    )
}
