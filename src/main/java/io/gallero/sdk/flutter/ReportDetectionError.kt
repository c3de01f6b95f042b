/*
 * Fails the Flutter call with the exception's message, then logs the full exception through the
 * SDK logger.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

fun reportDetectionError(methodResult: MethodChannel.Result, e: Throwable) {
    methodResult.error(
        "IllegalStateException",
        e.message,
        null
    )
    LoggerProvider.getLogger().logException(e)
}
