/*
 * Completes a Flutter call with the decoded file's raw bytes as its result.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

fun sendDecodedFile(methodResult: MethodChannel.Result, decodedFile: ByteArray) {
    methodResult.success(decodedFile)
}
