/*
 * Reply helpers for the create-page-from-bytes call. An error reply uses the exception's simple
 * class name as its code, sends its message and logs the exception. A success reply sends the page
 * JSON as a string.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

internal fun replyCreatePageWithImageBytesError(result: MethodChannel.Result, e: Throwable) {
    result.error(e.javaClass.simpleName, e.message, null)
    LoggerProvider.getLogger().logException(e)
}

internal inline fun replyCreatePageWithImageBytesSuccess(result: MethodChannel.Result, json: JsonObject) {
    result.success(json.toString())
}
