/*
 * Tells the Flutter caller that this batch barcode scanner method has no implementation here.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.reportBatchBarcodeScannerNotImplemented(methodResult: MethodChannel.Result) {
    methodResult.notImplemented()
}
