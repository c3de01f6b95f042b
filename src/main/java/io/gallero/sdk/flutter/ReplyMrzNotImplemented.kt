/*
 * Tells the Flutter caller that this MRZ request is not implemented.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

internal fun replyMrzNotImplemented(methodResult: MethodChannel.Result) {
    methodResult.notImplemented()
}
