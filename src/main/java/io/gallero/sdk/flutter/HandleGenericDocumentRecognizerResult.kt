/*
 * Forwards the generic document recognizer screen's activity result to Flutter. A null result is
 * reported as not implemented, and a non-OK code is passed to dispatchCanceled. On RESULT_OK, the
 * ResultWrapper list from the rtuResult extra is converted to JSON by
 * extractGenericDocumentRecognizerResultFromResultWrappers and sent as a string.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleGenericDocumentRecognizerResult(
    activityResult: ActivityResult?,
    plugin: GalleroSdkUiPlugin,
    result: MethodChannel.Result
) {
    if (activityResult == null) {
        withContext(Dispatchers.Main) {
            result.notifyNotImplemented()
        }
        return
    }

    when (activityResult.resultCode) {
        Activity.RESULT_OK -> {
            // This is null when the intent or extra is missing, and that null goes to the
            // extractor unchanged.
            val resultWrappers =
                activityResult.data?.getParcelableArrayListExtra<ResultWrapper>(
                    "rtuResult"
                )

            val genericDocumentRecognizerResultJson = extractGenericDocumentRecognizerResultFromResultWrappers(
                resultWrappers = resultWrappers,
                galleroSDK = plugin.galleroSDK,
                gson = GalleroSdkUiPlugin.gson
            )

            withContext(Dispatchers.Main) {
                result.sendGenericResult(genericDocumentRecognizerResultJson)
            }
        }
        else -> {
            plugin.dispatchCanceled(result)
        }
    }
}
