/*
 * State of the barcode camera. The first frame with barcodes either finishes the screen or, when
 * confirmation is on, waits for the user's answer; a barcode tapped in the selection overlay is
 * picked at once. The auto-cancel timeout starts when the camera opens. A licence failure cancels
 * the screen with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.barcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class BarcodeCameraViewModel @Inject constructor(
    override val scanner: GalleroBarcodeDetector,
    private val session: BarcodeScanningSession,
) : ViewModel(), IBarcodeCameraView.ViewModel {

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val autoSnapEnabled = MutableStateFlow(false)
    override val barcodeFilter = MutableStateFlow<IBarcodeFilter?>(null)

    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    var confirmationDialogEnabled = false
    var autoCancelTimeoutMs = 0L
    var delayAfterScanMs: Long? = null

    fun setFlashEnabled(enabled: Boolean) {
        flash.value = enabled
    }

    override fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> if (result.value.barcodeItems.isNotEmpty() && !stopNewFrames.value) {
                stopNewFrames.value = true
                navChannel.trySend(
                    if (confirmationDialogEnabled) BarcodeNavigationEvents.ShowConfirmationDialog(result.value)
                    else BarcodeNavigationEvents.BarcodeScanned(result.value, delayAfterScanMs = delayAfterScanMs)
                )
            }
            is FrameHandlerResult.Failure -> navChannel.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

    /** Pictures are taken only for image generation, which this screen does not start. */
    override fun pageSnapped(image: ByteArray, imageOrientation: Int) = Unit

    override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
        navChannel.trySend(BarcodeNavigationEvents.BarcodesSelected(listOf(barcodeItem), automaticSelection = false))
    }

    override fun onCameraOpened() {
        if (autoCancelTimeoutMs <= 0) return
        viewModelScope.launch {
            delay((autoCancelTimeoutMs - session.elapsedMs()).coerceAtLeast(0))
            navChannel.trySend(BarcodeNavigationEvents.SnappingTimeOut)
        }
    }

    fun onResultConfirmationPending() {
        stopNewFrames.value = true
    }

    fun onResultConfirmed(result: BarcodeScanningResult) {
        navChannel.trySend(BarcodeNavigationEvents.BarcodeScanned(result, delayAfterScanMs = delayAfterScanMs))
    }

    fun onRestartScanning() {
        stopNewFrames.value = false
    }

    override fun onCancelClicked() {
        navChannel.trySend(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /** The torch goes off with the paused camera. */
    fun pause() {
        flash.value = false
    }
}
