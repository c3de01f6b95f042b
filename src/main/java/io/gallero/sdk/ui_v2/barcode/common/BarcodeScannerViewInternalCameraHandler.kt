/*
 * Runs when the barcode screen's camera is open: the view model's frame handlers are attached to
 * the camera (once each), and with the AR overlay on, the detector's results are also handed to
 * the overlay's handler. In preview mode there is no camera work to attach.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.ui.camera.GalleroCameraXView

internal class BarcodeScannerViewInternalCameraHandler(
    private val previewMode: Boolean,
    private val viewModel: BaseBarcodeViewModel,
    private val arOverlayEnabled: Boolean,
    private val barcodesArResultHandler: BarcodeDetectorFrameHandler.ResultHandler,
) : (GalleroCameraXView) -> Unit {
    override fun invoke(camera: GalleroCameraXView) {
        if (previewMode) return
        camera.removeFrameHandler(viewModel.screenSizeFrameHandler)
        camera.addFrameHandler(viewModel.screenSizeFrameHandler)
        camera.removeFrameHandler(viewModel.frameHandler)
        camera.addFrameHandler(viewModel.frameHandler)
        if (arOverlayEnabled) {
            viewModel.frameHandler.removeResultHandler(barcodesArResultHandler)
            viewModel.frameHandler.addResultHandler(barcodesArResultHandler)
        }
    }
}
