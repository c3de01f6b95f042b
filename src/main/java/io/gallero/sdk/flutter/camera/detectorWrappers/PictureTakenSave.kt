/*
 * Saves a captured picture and then restarts the preview on the main dispatcher, with
 * isSavingBarcodeSnapshot set for that whole span.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import io.gallero.sdk.camera.CaptureInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BarcodeDetector.pictureTakenSave(image: ByteArray, captureInfo: CaptureInfo) {
    isSavingBarcodeSnapshot = true
    saveSnappedImageAndReturn(image, captureInfo)
    withContext(Dispatchers.Main) { pictureTakenRestartPreview() }
    isSavingBarcodeSnapshot = false
}
