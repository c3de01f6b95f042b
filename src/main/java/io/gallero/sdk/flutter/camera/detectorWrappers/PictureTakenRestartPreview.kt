/*
 * Restarts the scanner view's camera preview after a picture has been taken.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

suspend fun BarcodeDetector.pictureTakenRestartPreview() {
    scannerView.viewController.startPreview()
}
