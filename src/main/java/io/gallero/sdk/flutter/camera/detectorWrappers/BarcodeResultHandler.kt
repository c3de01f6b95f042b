/*
 * Handles a barcode result by saving the preview frame on the Default dispatcher, then sending the
 * JSON to Flutter within returnContext.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import com.google.gson.JsonObject
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BarcodeDetector.barcodeResultHandler(result: BarcodeScanningResult, json: JsonObject) {
    // The flag stays set through both steps, which run in order.
    isReturningResultAlready = true
    try {
        withContext(Dispatchers.Default) { previewFrameSave(result, json) }
        withContext(returnContext) { barcodeResultCallOnMain(json) }
    } finally {
        isReturningResultAlready = false
    }
}
