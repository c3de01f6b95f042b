/*
 * Tells the Flutter caller that this barcode scanner method has no implementation here.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.reportBarcodeScannerNotImplemented(methodResult: MethodChannel.Result) {
    methodResult.notImplemented()
}
