/*
 * Runs cameraOpenConfigure inside returnContext, so the view updates and the channel call happen
 * there.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import kotlinx.coroutines.withContext

suspend fun BarcodeDetector.cameraOpenDispatch(cameraXView: GalleroCameraContainerView?) {
    withContext(returnContext) { cameraOpenConfigure(cameraXView) }
}
