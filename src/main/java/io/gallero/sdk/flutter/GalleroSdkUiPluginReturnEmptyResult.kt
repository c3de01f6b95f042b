/*
 * Fails a pending Flutter method call with an error when the camera gave no result.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun returnEmptyResult(methodResult: MethodChannel.Result) {
    // Answers the channel on the main thread, whatever dispatcher the caller suspends on.
    withContext(Dispatchers.Main) {
        methodResult.error("ERROR", "Empty camera result", null)
    }
}
