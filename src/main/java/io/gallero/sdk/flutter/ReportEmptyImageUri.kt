/*
 * Fails a Flutter call with code SdkParamException for a null or empty image URI.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

fun reportEmptyImageUri(methodResult: MethodChannel.Result) {
    methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
}
