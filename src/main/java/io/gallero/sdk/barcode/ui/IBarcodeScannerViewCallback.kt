/*
 * Events of a BarcodeScannerView: camera opened, picture taken, barcode tapped in the overlay.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.CaptureInfo

interface IBarcodeScannerViewCallback {
    fun onCameraOpen()
    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
    fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)
}
