/*
 * Runs the check recognizer screen for a Flutter method call and sends exactly one reply per call.
 * The call is parsed into a configuration, then the recognizer activity is launched and awaited.
 * The outcome becomes a parse error, notImplemented when no result arrives, JSON built from the
 * wrapped result on success, or a cancel reply. Every reply to the channel is sent on the main
 * dispatcher.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.util.log.LoggerProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GalleroSdkUiPlugin.proceedCheckScreen(call: MethodCall, activity: Activity, methodResult: MethodChannel.Result) {
    val intent: Intent
    val configuration: CheckRecognizerConfiguration
    try {
        configuration = call.readCheckScannerConfiguration()
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
        // Returning here ensures the activity is never launched without a parsed configuration and
        // no second reply is sent.
        return
    }
    intent = CheckRecognizerActivity.newIntent(activity, configuration)
    val result = withContext(Dispatchers.Main) {
        launchIntent(activity, intent).await()
    }
    if (result == null) {
        withContext(Dispatchers.Main) { methodResult.notImplemented() }
    } else {
        // Any result code other than RESULT_OK, including a user cancel, is reported through
        // dispatchCanceled.
        if (result.resultCode == Activity.RESULT_OK) {
            val jsonObject = extractCheckDocumentRecognizerResultFromResultWrappers(
                    result.data?.getParcelableExtra<ResultWrapper?>("rtuResult"),
                    galleroSDK,
                    GalleroSdkUiPlugin.gson
            )
            withContext(Dispatchers.Main) {
                methodResult.success(jsonObject.toString())
            }
        } else {
            dispatchCanceled(methodResult)
        }
    }
}
