/*
 * Reports an MRZ configuration parse failure to Flutter as a ParseConfigException and then logs
 * it; a null message is sent as the text "null".
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

internal fun replyMrzConfigError(methodResult: MethodChannel.Result, e: Throwable) {
    methodResult.error("ParseConfigException", e.message.toString(), null)
    LoggerProvider.getLogger().logException(e)
}
