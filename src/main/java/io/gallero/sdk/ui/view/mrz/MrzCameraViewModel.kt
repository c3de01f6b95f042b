/*
 * State of the MRZ camera: the first successful recognition stops new frames and finishes the
 * screen, a licence failure cancels it with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.mrz

import androidx.lifecycle.ViewModel
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The MRZScanner comes from injection and is exposed through the camera view's view model
 * interface.
 */
class MrzCameraViewModel @Inject constructor(
    override val scanner: MRZScanner
) : ViewModel(), IMRZCameraView.ViewModel {

    /**
     * Starts false, becomes true at the first successful read and is never reset here.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)

    /**
     * Buffered, so events sent while no one collects wait for the activity's collector.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    override fun mrzCodeScanned(result: FrameHandlerResult<MRZGenericDocument, SdkLicenseError>) {
        // Licence failures are not gated by stopNewFrames, so each failed frame sends another
        // invalid-licence event.
        when (result) {
            is FrameHandlerResult.Success -> if (result.value.recognitionSuccessful && !stopNewFrames.value) {
                stopNewFrames.value = true
                navChannel.trySend(MrzNavigationEvent.MrzScanned(result.value))
            }
            is FrameHandlerResult.Failure -> navChannel.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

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
