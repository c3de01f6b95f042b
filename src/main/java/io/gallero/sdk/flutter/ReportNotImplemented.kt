/*
 * Answers a method call with notImplemented, the channel's reply for unhandled calls.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

internal suspend fun reportNotImplemented(methodResult: MethodChannel.Result) {
    methodResult.notImplemented()
}
