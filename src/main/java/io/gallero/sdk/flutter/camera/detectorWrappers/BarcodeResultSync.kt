/*
 * Sends a detected barcode to Flutter, with isReturningResultAlready set while the call is in
 * progress.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import com.google.gson.JsonObject

suspend fun BarcodeDetector.barcodeResultSync(json: JsonObject) {
    isReturningResultAlready = true
    try {
        callMethodSync(cameraChannel, "onBarcodeDetected", json)
    } finally {
        isReturningResultAlready = false
    }
}
