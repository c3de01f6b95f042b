/*
 * State of the check camera. A check recognized on a live frame finishes the screen, unless a
 * high resolution picture is wanted: then the auto-snapped picture is recognized instead. The
 * result is stored in the result repository and handed back as a ResultWrapper. A licence failure
 * cancels the screen with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.check

import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Results arrive by two paths: live frames through onCheckRecognized and a snapped picture through
 * onCheckSnapped. Both end in finishWith, which stores the result and emits the event the activity
 * turns into its result.
 */
class CheckRecognizerViewModel @Inject constructor(
    override val checkRecognizer: CheckRecognizer,
    private val resultRepository: ResultRepository<CheckRecognizerResult>,
) : ViewModel(), ICheckRecognizerView.ViewModel {

    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)
    override val captureHighResolutionImage = MutableStateFlow(false)
    /**
     * Starts empty. It becomes processingHint while a snapped picture is being recognized and goes
     * back to startScanningHint when that fails.
     */
    override val hint = MutableStateFlow("")
    /**
     * Starts true. finishWith and the activity's auto-snap callback set it to false, and nothing
     * in this class sets it back to true.
     */
    override val shouldProcessFrames = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)

    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    /**
     * Both hints default to empty and only show text once they are set from outside.
     */
    var startScanningHint = ""
    var processingHint = ""

    /**
     * Frame processing is turned off first, so live results that arrive later fail the check in
     * onCheckRecognized. The event carries the wrapper that putResult returns.
     */
    private fun finishWith(result: CheckRecognizerResult) {
        shouldProcessFrames.value = false
        navChannel.trySend(CheckNavigationEvent.CheckScanned(resultRepository.putResult(result)))
    }

    /**
     * A Success counts only when its status is SUCCESS, high-resolution capture is off and frames
     * are still processed. For example, with captureHighResolutionImage true, a SUCCESS frame is
     * dropped and finishing waits for onCheckSnapped. Every Failure sends one more InvalidLicense
     * event.
     */
    override fun onCheckRecognized(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> if (result.value.status == CheckRecognizerStatus.SUCCESS &&
                !captureHighResolutionImage.value && shouldProcessFrames.value
            ) {
                finishWith(result.value)
            }
            is FrameHandlerResult.Failure -> navChannel.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        hint.value = processingHint
        viewModelScope.launch {
            val result = withContext(Dispatchers.Default) {
                // decodeByteArray returns null for bytes it cannot decode, which skips recognition
                // and leaves result null.
                BitmapFactory.decodeByteArray(image, 0, image.size)?.let {
                    checkRecognizer.recognizeBitmap(it, captureInfo.imageOrientation)
                }
            }
            pictureProcessing.value = false
            // Any outcome other than SUCCESS, a failed decode included, only restores the start
            // hint. shouldProcessFrames keeps whatever value it had.
            if (result?.status == CheckRecognizerStatus.SUCCESS) finishWith(result) else hint.value = startScanningHint
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onCancelClicked() {
        // Sends the cancel event; nothing is stored in the result repository on this path.
        navChannel.trySend(CommonNavigationEvent.Cancel)
    }

    /** The torch goes off with the paused camera. */
    fun pause() {
        // After a pause, the flash flow reads false until it is toggled again.
        flash.value = false
    }
}
