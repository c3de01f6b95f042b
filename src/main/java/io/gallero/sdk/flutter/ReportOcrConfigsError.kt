/*
 * Reports a failure to Flutter, using the throwable's simple class name as the code and its
 * message, then logs the exception.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

internal suspend fun reportOcrConfigsError(methodResult: MethodChannel.Result, e: Throwable) {
    methodResult.error(e::class.java.simpleName, e.message, null)
    LoggerProvider.getLogger().logException(e)
}
