/*
 * State of the medical certificate camera. Live frames only guide the user; the auto-snapped
 * picture is recognized, and a successful result is stored in the result repository and handed
 * back as a ResultWrapper. A failed recognition shows the error dialog, whose retry resumes
 * scanning. A licence failure cancels the screen with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.mc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both arguments come from injection. The repository stores a recognized result and returns the
 * wrapper that is sent on in the navigation event.
 */
class MedicalCertificateCameraViewModel @Inject constructor(
    override val scanner: MedicalCertificateRecognizer,
    private val resultRepository: ResultRepository<MedicalCertificateRecognizerResult>,
) : ViewModel(), IMedicalCertificateRecognizerView.ViewModel {

    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    /**
     * Starts true. onSnapping clears it and only onRetryClicked sets it back, so after a
     * successful recognition it stays false.
     */
    override val shouldProcessFrames = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    /**
     * Raised when recognition returns null or an unsuccessful result, and lowered only by
     * onRetryClicked.
     */
    val showErrorDialog = MutableStateFlow(false)

    /**
     * Read each time a snapped picture is recognized, so a change applies only to the next
     * recognition. The configuration helper sets both flags.
     */
    var recognizePatientInfo = true
    var recognizeBarcode = true

    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    /**
     * Placeholder hints until setHintValues replaces them; every hint change in this class reads
     * from here.
     */
    private var hints = MedicalCertificateUserGuidanceStrings("", "", "", "")

    fun setHintValues(strings: MedicalCertificateUserGuidanceStrings) {
        hints = strings
        hint.value = strings.startScanning
    }

    override fun onResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>) {
        // A successful frame only switches to the scanning hint and its value is ignored. Each
        // failed frame sends another invalid-licence event.
        when (result) {
            is FrameHandlerResult.Success -> hint.value = hints.scanning
            is FrameHandlerResult.Failure -> navChannel.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

    fun onSnapping() {
        hint.value = hints.capturing
        shouldProcessFrames.value = false
    }

    override fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        hint.value = hints.processing
        // Recognition runs on Dispatchers.Default. The code after withContext resumes on the
        // scope's main dispatcher, where the state flows are updated. Clearing the view model
        // cancels the work.
        viewModelScope.launch {
            val result = withContext(Dispatchers.Default) {
                scanner.recognizeMcJpeg(
                    jpegImage = image,
                    imageOrientation = captureInfo.imageOrientation,
                    returnCroppedDocument = true,
                    setRecognizePatientInfo = recognizePatientInfo,
                    setRecognizeBarcode = recognizeBarcode,
                )
            }
            pictureProcessing.value = false
            // Example: a null result and a result with recognitionSuccessful false both end in the
            // error dialog; only a successful one is stored and sent.
            if (result != null && result.recognitionSuccessful) {
                navChannel.trySend(MedicalCertificateNavigationEvent.MedicalCertificateScanned(resultRepository.putResult(result)))
            } else {
                showErrorDialog.value = true
            }
        }
    }

    /**
     * Hides the dialog, restarts frame processing and restores the first hint, so the cycle can
     * lead to a new snap.
     */
    fun onRetryClicked() {
        showErrorDialog.value = false
        shouldProcessFrames.value = true
        hint.value = hints.startScanning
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
