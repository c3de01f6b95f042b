/*
 * Declares the contract between the barcode camera view and its view model.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The view takes its camera and overlay settings through the setters below, and its behaviour
 * through the attached ViewModel, whose state is read and whose callbacks take frames, taps and
 * clicks.
 */
interface IBarcodeCameraView {

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun lockMinFocusDistance(lockMinFocusDistance: Boolean)
    /**
     * The delegate decides for each barcode whether it is drawn highlighted; the batch screen
     * passes one that asks the list view model whether the barcode is already listed.
     */
    fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraZoomRange(zoomRange: ZoomRange)
    fun setCameraZoomRatio(zoomRatio: Float)
    fun setSelectionOverlayEnabled(enabled: Boolean)
    fun setSelectionOverlayHighlightedPolygonColor(color: Int)
    fun setSelectionOverlayHighlightedTextColor(color: Int)
    fun setSelectionOverlayHighlightedTextContainerColor(color: Int)
    fun setSelectionOverlayPolygonColor(color: Int)
    fun setSelectionOverlayTextColor(color: Int)
    fun setSelectionOverlayTextContainerColor(color: Int)
    fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat)
    /**
     * The interval is in milliseconds.
     */
    fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long)

    /**
     * BarcodeCameraViewModel backs these with MutableStateFlow; typed here as StateFlow, they can
     * only be read through this interface.
     */
    interface ViewModel {
        val scanner: GalleroBarcodeDetector
        val cameraOpened: StateFlow<Boolean>
        // In BarcodeCameraViewModel, while this is true, successful frames given to barcodeScanned
        // are ignored.
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val autoSnapEnabled: StateFlow<Boolean>
        val barcodeFilter: StateFlow<IBarcodeFilter?>

        // A Failure carries an SdkLicenseError; BarcodeCameraViewModel answers it with the
        // invalid-licence event.
        fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>)
        // BarcodeCameraViewModel ignores snapped pictures.
        fun pageSnapped(image: ByteArray, imageOrientation: Int)
        fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)
        // BarcodeCameraViewModel starts its auto-cancel timer from this call.
        fun onCameraOpened()
        fun onCancelClicked()
        fun onFlashClicked()
    }
}
