/*
 * Reports a config parse failure as a ParseConfigException error, then logs the exception.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

internal fun reportFinderConfigError(result: MethodChannel.Result, e: Throwable) {
    result.error("ParseConfigException",
        "${e.message}", null
    )
    LoggerProvider.logger.logException(e)
}
