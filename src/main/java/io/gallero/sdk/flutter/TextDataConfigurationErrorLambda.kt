/*
 * Replies to Flutter with a ParseConfigException error holding the throwable's message, which
 * becomes the string null when absent, and then logs the exception.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Return result to Flutter side if wrong configuration format
 */
internal class TextDataConfigurationErrorLambda(
    private val methodResult: MethodChannel.Result,
    private val e: Throwable
) {
    suspend operator fun invoke() {
        methodResult.error("ParseConfigException", e.message.toString(), null)
        LoggerProvider.getLogger().logException(e)
    }
}
