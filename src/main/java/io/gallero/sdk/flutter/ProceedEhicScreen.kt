/*
 * Parses scanner settings from a Flutter method call, starts the health insurance card scanner
 * activity and answers the channel result once. A parse failure is reported as
 * ParseConfigException and ends the call. Otherwise the activity result decides the answer: OK
 * with a recognition result gives a JSON string, OK without one gives an empty result, any other
 * code counts as cancelled, and no result gives notImplemented.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun proceedEhicScreen(
    plugin: GalleroSdkUiPlugin,
    call: MethodCall,
    activity: Activity,
    methodResult: MethodChannel.Result,
) {

    val configuration =
        try {
            readEhicScannerConfiguration(call)
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("ParseConfigException", e.message.toString(), null)
                LoggerProvider.getLogger().logException(e)
            }
            return
        }

    val intent = HealthInsuranceCardScannerActivity.newIntent(activity, configuration)
    // Launching and awaiting run on the main dispatcher, and await suspends until the activity
    // returns its result.
    val result = withContext(Dispatchers.Main) {
        plugin.launchIntent(activity, intent).await()
    }
    if (result != null) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val ehicRecognitionResult = data?.getParcelableExtra<EhicRecognitionResult>("rtuResult")
            if (ehicRecognitionResult != null) {
                // Gson turns the parcelable result into a JSON tree, which is sent to Dart as a
                // string.
                val json = GalleroSdkUiPlugin.gson.toJsonTree(ehicRecognitionResult) as JsonObject
                withContext(Dispatchers.Main) {
                    methodResult.success(json.toString())
                }
            } else {
                plugin.returnEmptyResult(methodResult)
            }
        } else {
            plugin.dispatchCanceled(methodResult)
        }
    } else {
        withContext(Dispatchers.Main) {
            methodResult.notImplemented()
        }
    }
}
