/*
 * Answers the pending Flutter call with notImplemented, used when the recognizer activity produced
 * no result.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

/**
 * Report notImplemented to Flutter side when no activity result was received
 */
internal class MedicalCertificateNotImplementedLambda(
    private val methodResult: MethodChannel.Result
) {
    suspend operator fun invoke() {
        methodResult.notImplemented()
    }
}
