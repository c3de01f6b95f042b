/*
 * Sends the barcode JSON to Flutter as onBarcodeDetected and returns the call's result.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import com.google.gson.JsonObject

suspend fun BarcodeDetector.barcodeResultCallOnMain(json: JsonObject): Any? {
    return callMethodSync(cameraChannel, "onBarcodeDetected", json)
}
