/*
 * Events of a DocumentScannerView: camera opened, picture taken.
 */
package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.camera.CaptureInfo

interface IDocumentScannerViewCallback {
    fun onCameraOpen()
    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
}
