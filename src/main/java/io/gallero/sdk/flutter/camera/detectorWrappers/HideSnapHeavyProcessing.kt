/*
 * Makes the same onShowHeavyProcessing(false) call, without waiting for the Dart side to answer.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

fun BarcodeDetector.hideSnapHeavyProcessing() {
    this.cameraChannel.invokeMethod("onShowHeavyProcessing", false)
}
