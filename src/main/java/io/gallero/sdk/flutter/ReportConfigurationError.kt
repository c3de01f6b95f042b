/*
 * Answers a method call with a ParseConfigException error carrying the throwable's message, then
 * logs the throwable.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

internal suspend fun reportConfigurationError(
    methodResult: MethodChannel.Result,
    e: Throwable,
) {
    methodResult.error("ParseConfigException", e.message.toString(), null)
    LoggerProvider.getLogger().logException(e)
}
