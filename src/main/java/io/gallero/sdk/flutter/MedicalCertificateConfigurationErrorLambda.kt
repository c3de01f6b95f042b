/*
 * Answers the pending Flutter call with a ParseConfigException error carrying the throwable's
 * message, then logs the exception; a null message is sent as the text null.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Return result to Flutter side if wrong configuration format
 */
internal class MedicalCertificateConfigurationErrorLambda(
    private val methodResult: MethodChannel.Result,
    private val e: Throwable
) {
    suspend operator fun invoke() {
        methodResult.error("ParseConfigException", e.message.toString(), null)
        LoggerProvider.getLogger().logException(e)
    }
}
