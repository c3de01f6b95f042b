/*
 * Reports a config parse failure as a ParseConfigException error with the exception message, then
 * logs it.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

internal fun reportGenericConfigError(result: MethodChannel.Result, e: Throwable) {
    result.error(
        "ParseConfigException",
        "${e.message}", null
    )
    LoggerProvider.logger.logException(e)
}
