/*
 * State of the VIN camera: the first valid VIN stops new frames and finishes the screen, a licence
 * failure cancels it with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.vin

import androidx.lifecycle.ViewModel
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.vin.VinScanResult
import io.gallero.sdk.vin.VinScanner
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class VinScannerCameraViewModel @Inject constructor(
    override val scanner: VinScanner
) : ViewModel(), IVinScannerCameraView.ViewModel {

    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)

    /**
     * The buffered channel keeps events sent while nothing collects navEvents, and through
     * receiveAsFlow each event reaches one collector only, once.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    /**
     * A success whose validationSuccessful is false changes nothing, so scanning goes on with the
     * next frame. A valid one first sets stopNewFrames and then sends the VinScanned event with
     * the result. Any failure sends InvalidLicense without touching stopNewFrames.
     */
    override fun vinScanned(result: FrameHandlerResult<VinScanResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> if (result.value.validationSuccessful) {
                stopNewFrames.value = true
                navChannel.trySend(VinScannerNavigationEvent.VinScanned(result.value))
            }
            is FrameHandlerResult.Failure -> navChannel.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

    /**
     * Flips the torch state, for example from false to true on the first click, and pause sets it
     * back to false.
     */
    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onCancelClicked() {
        navChannel.trySend(CommonNavigationEvent.Cancel)
    }

    /** The torch goes off with the paused camera. */
    fun pause() {
        flash.value = false
    }
}
