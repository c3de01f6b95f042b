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
import io.gallero.sdk.barcode.entity.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import java.util.EnumSet
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The detector setters only forward to scanner.modifyConfig and keep nothing here; scan results
 * come in through barcodeScanned and leave as events on navChannel, which the activity collects.
 */
class BarcodeCameraViewModel @Inject constructor(
    override val scanner: GalleroBarcodeDetector,
    private val session: BarcodeScanningSession,
) : ViewModel(), IBarcodeCameraView.ViewModel {

    override val cameraOpened = MutableStateFlow(false)
    /**
     * While true, barcodeScanned ignores successful frames; a qualifying scan with
     * autoStopOnSuccess sets it, onResultConfirmationPending sets it, and onRestartScanning clears
     * it.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val autoSnapEnabled = MutableStateFlow(false)
    override val barcodeFilter = MutableStateFlow<IBarcodeFilter?>(null)

    /**
     * trySend on this buffered channel never suspends, so it can be called from the frame callback
     * and the timer; receiveAsFlow gives each event to one collector only, and an event is dropped
     * if the buffer is full.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    /**
     * When true, a qualifying scan is sent as ShowConfirmationDialog instead of BarcodeScanned,
     * and the result then waits for onResultConfirmed or onRestartScanning.
     */
    var confirmationDialogEnabled = false
    /**
     * Zero or a negative value means no timeout; onCameraOpened checks this.
     */
    var autoCancelTimeoutMs = 0L
    /**
     * Copied unchanged into every BarcodeScanned event this view model sends; null leaves that
     * field unset.
     */
    var delayAfterScanMs: Long? = null
    /** Frames before this much time since the screen opened are not read. */
    private var initialScanDelayMs = 0L
    /** Found barcodes end the scan without a tap (off: with the selection overlay, a tap picks them). */
    private var automaticSelectionEnabled = true
    /** A scan with barcodes stops the reading of new frames until scanning restarts. */
    private var autoStopOnSuccess = true

    fun setFlashEnabled(enabled: Boolean) {
        flash.value = enabled
    }

    fun setBarcodeFilter(filter: IBarcodeFilter) {
        barcodeFilter.value = filter
    }

    fun setAutoCancelTimeout(timeout: Int) {
        autoCancelTimeoutMs = timeout.toLong()
    }

    fun setInitialScanDelayMs(delayMs: Long) {
        initialScanDelayMs = delayMs
    }

    fun setAutomaticSelectionEnabled(enabled: Boolean) {
        automaticSelectionEnabled = enabled
    }

    fun setAutoStopOnSuccess(enabled: Boolean) {
        autoStopOnSuccess = enabled
    }

    /**
     * Formats, document formats and engine mode go through the top-level config block; the setters
     * below go through the nested modifyAdditionalConfig block.
     */
    fun setBarcodeFormatsFilter(formats: List<BarcodeFormat>) = scanner.modifyConfig { setBarcodeFormats(formats) }

    fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>) = scanner.modifyConfig { setAcceptedDocumentFormats(formats) }

    fun setEngineMode(mode: EngineMode) = scanner.modifyConfig { setEngineMode(mode) }

    fun setMinimumTextLength(length: Int) = scanner.modifyConfig { modifyAdditionalConfig { setMinimumTextLength(length) } }

    fun setMaximumTextLength(length: Int) = scanner.modifyConfig { modifyAdditionalConfig { setMaximumTextLength(length) } }

    fun setMinimum1DQuietZoneSize(size: Int) = scanner.modifyConfig { modifyAdditionalConfig { setMinimum1DQuietZoneSize(size) } }

    fun setStripCheckDigits(strip: Boolean) = scanner.modifyConfig { modifyAdditionalConfig { setStripCheckDigits(strip) } }

    fun setUseIata2Of5Checksum(use: Boolean) = scanner.modifyConfig { modifyAdditionalConfig { setUseIata2Of5Checksum(use) } }

    fun setUseCode11Checksum(use: Boolean) = scanner.modifyConfig { modifyAdditionalConfig { setUseCode11Checksum(use) } }

    fun setLowPowerMode(enabled: Boolean) = scanner.modifyConfig { modifyAdditionalConfig { setLowPowerMode(enabled) } }

    fun setMsiPlesseyChecksumAlgorithms(algorithms: EnumSet<MSIPlesseyChecksumAlgorithm>) =
        scanner.modifyConfig { modifyAdditionalConfig { setMsiPlesseyChecksumAlgorithms(algorithms) } }

    fun setGs1HandlingMode(mode: Gs1Handling) = scanner.modifyConfig { modifyAdditionalConfig { setGs1HandlingMode(mode) } }

    fun setAustraliaPostCustomerFormat(format: AustraliaPostCustomerFormat) =
        scanner.modifyConfig { modifyAdditionalConfig { setAustraliaPostCustomerFormat(format) } }

    /**
     * A success counts only if it has barcodes, frames are not stopped, automatic selection is on
     * and the session is old enough: with initialScanDelayMs 500, a frame at 300 ms elapsed is
     * dropped and one at 600 ms is taken. An empty result is dropped without any event. A failure
     * always sends InvalidLicense, whatever stopNewFrames says.
     */
    override fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> if (result.value.barcodeItems.isNotEmpty() && !stopNewFrames.value &&
                automaticSelectionEnabled && session.elapsedMs() >= initialScanDelayMs
            ) {
                // The flag is set before the event is sent, so frames arriving while the event is
                // on its way are ignored. With autoStopOnSuccess off, every qualifying frame sends
                // another event.
                if (autoStopOnSuccess) stopNewFrames.value = true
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

    /**
     * A tap skips every check in barcodeScanned (initial delay, stop flag, automatic selection)
     * and sends only the tapped item.
     */
    override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
        navChannel.trySend(BarcodeNavigationEvents.BarcodesSelected(listOf(barcodeItem), automaticSelection = false))
    }

    /**
     * Each call starts its own timer in viewModelScope. Nothing here cancels it when a scan
     * succeeds; only the clearing of the view model stops it.
     */
    override fun onCameraOpened() {
        if (autoCancelTimeoutMs <= 0) return
        viewModelScope.launch {
            delay(autoCancelTimeoutMs)
            navChannel.trySend(BarcodeNavigationEvents.SnappingTimeOut)
        }
    }

    /**
     * Stops frames whatever autoStopOnSuccess says, so no further scans arrive while a
     * confirmation is pending.
     */
    fun onResultConfirmationPending() {
        stopNewFrames.value = true
    }

    /**
     * stopNewFrames stays as it is; only onRestartScanning clears it.
     */
    fun onResultConfirmed(result: BarcodeScanningResult) {
        navChannel.trySend(BarcodeNavigationEvents.BarcodeScanned(result, delayAfterScanMs = delayAfterScanMs))
    }

    /**
     * barcodeScanned accepts frames again; the batch screen calls this after each processed batch
     * while its details sheet is closed.
     */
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
