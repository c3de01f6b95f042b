/*
 * State of the health insurance card camera: the first card recognized with status SUCCESS stops
 * new frames and finishes the screen; a licence failure cancels it with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.hic

import androidx.lifecycle.ViewModel
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class HealthInsuranceCardCameraViewModel @Inject constructor(
    override val scanner: HealthInsuranceCardScanner
) : ViewModel(), IHealthInsuranceCardCameraView.ViewModel {

    /**
     * Set true by the first SUCCESS result, and no member here resets it. Each view model
     * therefore sends at most one scanned card.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)

    /**
     * BUFFERED lets trySend return without suspending; when the buffer is full, the event is lost.
     * receiveAsFlow gives each event to one collector only.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    override fun healthInsuranceCardScanned(result: FrameHandlerResult<EhicRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> if (result.value.status == EhicDetectionStatus.SUCCESS && !stopNewFrames.value) {
                stopNewFrames.value = true
                navChannel.trySend(EhicNavigationEvent.HealthInsuranceCardScanned(result.value))
            }
            is FrameHandlerResult.Failure -> navChannel.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onFlashClicked() {
        // Toggles on each click; pause forces it back to false.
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
