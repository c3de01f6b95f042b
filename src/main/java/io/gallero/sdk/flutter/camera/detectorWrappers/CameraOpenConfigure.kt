/*
 * Once the camera opens, pushes the current configuration onto the scanner and camera views, then
 * reports flash availability to Flutter through onCameraOpen.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import io.gallero.sdk.ui.camera.GalleroCameraContainerView

suspend fun BarcodeDetector.cameraOpenConfigure(cameraXView: GalleroCameraContainerView?) {
    val configuration = currentConfiguration
    if (configuration != null) {
        updateControllerParams(configuration, null, scannerView)
        // Requires a non-null cameraXView whenever a configuration exists.
        updateCameraViewParameters(configuration, null, cameraXView!!)
    }
    cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable)
}
