/*
 * Answers the pending Flutter method call with notImplemented, passing no error code or data.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

/**
 * Report notImplemented to Flutter side
 */
internal class TextDataNotImplementedLambda(
    private val methodResult: MethodChannel.Result
) {
    suspend operator fun invoke() {
        methodResult.notImplemented()
    }
}
