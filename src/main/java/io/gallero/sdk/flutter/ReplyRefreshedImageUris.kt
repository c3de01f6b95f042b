/*
 * Replies to Flutter with a page JSON object as a string, with no error path.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel

private suspend fun replyRefreshedImageUris(methodResult: MethodChannel.Result, resultPageMap: JsonObject) {
    methodResult.success(resultPageMap.toString())
}
