/*
 * Fails a Flutter call with a generic decode message; the exception's own details go only to the
 * SDK log.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

fun reportDecodeError(methodResult: MethodChannel.Result, e: Throwable) {
    methodResult.error("RuntimeException", "error decoding image from file", null)
    LoggerProvider.getLogger().logException(e)
}
