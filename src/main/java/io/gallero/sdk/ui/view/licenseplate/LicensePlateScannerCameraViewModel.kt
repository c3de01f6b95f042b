/*
 * State of the licence plate camera: a validated plate stops new frames and asks the user to
 * confirm it; a retry restarts scanning. A licence failure cancels with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.licenseplate

import androidx.lifecycle.ViewModel
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.licenseplate.ILicensePlateCameraView.ViewModel.ConfirmationState
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The scanner is injected and exposed unchanged through the interface.
 */
class LicensePlateScannerCameraViewModel @Inject constructor(
    override val scanner: LicensePlateScanner
) : ViewModel(), ILicensePlateCameraView.ViewModel {

    /**
     * True from the moment a plate is accepted until onRestartScanning runs. While it is true,
     * further successful frames are ignored.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)
    /**
     * Normal cycle: NOT_SHOWN, then PENDING, then REMOVED, then back to NOT_SHOWN through
     * onConfirmationRemoved.
     */
    override val confirmationState = MutableStateFlow(ConfirmationState.NOT_SHOWN)

    /**
     * trySend never suspends; if the buffer is full, the event is not delivered. receiveAsFlow
     * hands each event to only one collector.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    override fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> if (result.value.validationSuccessful && !stopNewFrames.value) {
                // Set before sending, so frames that arrive while the event is handled are already
                // rejected.
                stopNewFrames.value = true
                val plate = result.value
                navChannel.trySend(
                    LicensePlateNavigationEvent.LicensePlateScanned(
                        LicensePlateScannerResult(plate.licensePlate, plate.countryCode, plate.confidence, plate.rawText)
                    )
                )
            }
            is FrameHandlerResult.Failure -> navChannel.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

    /**
     * Called once the confirmation dialog is on screen.
     */
    fun onResultConfirmationPending() {
        confirmationState.value = ConfirmationState.PENDING
    }

    /**
     * A retry marks the dialog as removed and lets frames through again, which starts a new round.
     */
    fun onRestartScanning() {
        confirmationState.value = ConfirmationState.REMOVED
        stopNewFrames.value = false
    }

    /** The scanner keeps no frames between recognitions, so there is nothing to clean. */
    override fun onCleanRecognitionQueue() = Unit

    /**
     * Closes the state cycle so the next accepted plate starts again from NOT_SHOWN.
     */
    override fun onConfirmationRemoved() {
        confirmationState.value = ConfirmationState.NOT_SHOWN
    }

    /**
     * Flips the current torch state.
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
