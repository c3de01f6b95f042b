/*
 * Answers a pending Flutter method call with the string CANCELED, switching to the main dispatcher
 * before replying.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GalleroSdkUiPlugin.dispatchCanceled(methodResult: MethodChannel.Result) {
    withContext(Dispatchers.Main) {
        methodResult.success("CANCELED")
    }
}
