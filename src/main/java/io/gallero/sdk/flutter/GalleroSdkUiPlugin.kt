/*
 * Launches the text-data and VIN scanner screens for a Flutter method call and sends the outcome
 * back through the MethodChannel result. Each method parses its configuration from the call,
 * starts the scanner activity on the main thread and suspends until it returns. It then maps the
 * activity result to a JSON success, an empty result, a cancellation or notImplemented. Every
 * reply to methodResult is made on the main dispatcher.
 */
package io.gallero.sdk.flutter

import android.app.Activity

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.vin.VinScanResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalleroSdkUiPlugin {

    suspend fun proceedTextDataScreen(call: MethodCall, activity: Activity, methodResult: MethodChannel.Result) {
        // A parse failure is reported as a "ParseConfigException" error and logged, and the method
        // returns before any screen is launched; a null exception message becomes the text "null".
        val configuration = try {
            readTextDataScannerConfiguration(call)
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("ParseConfigException", e.message.toString(), null)
                LoggerProvider.getLogger().logException(e)
            }
            return
        }
        val intent = TextDataScannerActivity.newIntent(activity, configuration)
        val result = withContext(Dispatchers.Main) { launchIntent(activity, intent).await() }

        // A null result means no activity result came back, and it is answered with
        // notImplemented.
        if (result != null) {
            if (result.resultCode == Activity.RESULT_OK) {
                val jsonResult = JsonObject()
                val fields = JsonArray()
                // Each parcelable in the "rtuResult" array is cast to TextDataScannerStepResult
                // and serialized with gson, so the reply looks like {"fields":[...]}; a missing
                // extra gives an empty result instead.
                val payload = result.data?.getParcelableArrayExtra("rtuResult")
                if (payload != null) {
                    payload.map { it as TextDataScannerStepResult }
                        .map { gson.toJsonTree(it) }
                        .forEach { fields.add(it) }
                    jsonResult.add("fields", fields)
                    withContext(Dispatchers.Main) { methodResult.success(jsonResult.toString()) }
                } else {
                    returnEmptyResult(methodResult)
                }
            } else {
                // Every result code other than RESULT_OK, cancellation included, is reported as
                // canceled.
                dispatchCanceled(methodResult)
            }
        } else {
            withContext(Dispatchers.Main) { methodResult.notImplemented() }
        }
    }

    suspend fun proceedVinScreen(call: MethodCall, activity: Activity, methodResult: MethodChannel.Result) {
        val configuration = try {
            readVinScannerConfiguration(call)
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("ParseConfigException", e.message.toString(), null)
                LoggerProvider.getLogger().logException(e)
            }
            return
        }
        val intent = VinScannerActivity.newIntent(activity, configuration)
        val result = withContext(Dispatchers.Main) { launchIntent(activity, intent).await() }
        if (result != null) {
            if (result.resultCode == Activity.RESULT_OK) {
                // Here the single "rtuResult" extra is serialized to a JSON object; if it is
                // absent, the chain yields null and returnEmptyResult is called.
                result.data?.getParcelableExtra<VinScanResult>("rtuResult")
                    ?.let { gson.toJsonTree(it) as JsonObject }
                    ?.let { withContext(Dispatchers.Main) { methodResult.success(it.toString()) } }
                    ?: returnEmptyResult(methodResult)
            } else {
                dispatchCanceled(methodResult)
            }
        }else{
            withContext(Dispatchers.Main) { methodResult.notImplemented() }
        }
    }

}
