/*
 * Fails a Flutter call with code FileAccessException and a file-not-found message.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

fun reportFileNotFound(methodResult: MethodChannel.Result) {
    methodResult.error("FileAccessException", "\"File not found", null)
}
