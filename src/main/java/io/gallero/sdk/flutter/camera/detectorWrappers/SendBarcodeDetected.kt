/*
 * Suspends until the Dart side answers onBarcodeDetected; errors and missing handlers give null.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import com.google.gson.JsonObject

suspend fun BarcodeDetector.sendBarcodeDetected(json: JsonObject): Any? {
    return this.callMethodSync(this.cameraChannel, "onBarcodeDetected", json)
}
