/*
 * Reports cancellation as a successful result holding the string CANCELED, not as an error.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

fun dispatchCanceled(
    methodResult: MethodChannel.Result,
) {
    methodResult.success("CANCELED")
}
