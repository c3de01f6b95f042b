/*
 * Calls onShowHeavyProcessing with false on the camera channel, ignoring any reply.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

fun BarcodeDetector.hidePreviewHeavyProcessing() {
    this.cameraChannel.invokeMethod("onShowHeavyProcessing", false)
}
