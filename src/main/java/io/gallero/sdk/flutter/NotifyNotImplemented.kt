/*
 * Exposes notImplemented under this name as a Result extension.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

internal fun MethodChannel.Result.notifyNotImplemented() {
    notImplemented()
}
