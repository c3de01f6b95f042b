/*
 * Answers a failed batch barcode camera call with the exception's simple class name as code and
 * its message, then logs it.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.reportBatchBarcodeCameraError(methodResult: MethodChannel.Result, e: Throwable) {
    methodResult.error(
        e.javaClass.simpleName,
        e.message, null
    )
    LoggerProvider.getLogger().logException(e)
}
