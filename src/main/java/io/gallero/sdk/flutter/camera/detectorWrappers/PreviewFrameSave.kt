/*
 * Delegates to savePreviewFrameAndReturn, passing the scanning result and its JSON form.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import com.google.gson.JsonObject
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

suspend fun BarcodeDetector.previewFrameSave(result: BarcodeScanningResult, json: JsonObject) {
    savePreviewFrameAndReturn(result, json)
}
