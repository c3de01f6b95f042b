/*
 * State of the text data camera: it runs the configured steps, sets the recognizer's pattern for
 * the current one, and reports a step when the recognizer validates its text. A licence failure
 * cancels the screen with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.generictext

import androidx.lifecycle.ViewModel
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class TextDataScannerCameraViewModel @Inject constructor(
    override val scanner: GenericTextRecognizer
) : ViewModel(), ITextDataCameraView.ViewModel {

    /**
     * Set to true by the first validated result. Nothing in this class sets it back, not even
     * startStep, so each view model reports at most one scanned step.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)
    /**
     * Holds a default step until setSteps starts a real one.
     */
    override val currentStep = MutableStateFlow(TextDataScannerStep())

    /**
     * BUFFERED lets trySend return without suspending; once the buffer is full, trySend fails and
     * that event is lost. receiveAsFlow hands each event to a single collector.
     */
    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    private var steps: List<TextDataScannerStep> = emptyList()

    /**
     * True only after setSteps received a non-empty list.
     */
    val isInitialized: Boolean
        get() = steps.isNotEmpty()

    fun setSteps(steps: List<TextDataScannerStep>) {
        this.steps = steps
        // Only the first step is started. An empty list stores nothing usable and leaves the
        // recognizer and currentStep unchanged.
        steps.firstOrNull()?.let { startStep(it) }
    }

    private fun startStep(step: TextDataScannerStep) {
        scanner.matchSubstringForPattern = step.shouldMatchSubstring
        scanner.allowedSymbols = step.allowedSymbols
        // The null callback means validation rests on the pattern alone. A validator set later, as
        // the configuration helper does, replaces this one.
        scanner.setValidator(step.pattern, null)
        // Clears frames queued under the previous step's settings so they cannot count toward the
        // new pattern.
        scanner.cleanRecognitionQueue()
        currentStep.value = step
    }

    override fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> if (result.value.validationSuccessful && !stopNewFrames.value) {
                stopNewFrames.value = true
                val stepResult = TextDataScannerStepResult(result.value.rawText, result.value.confidenceValue.toFloat())
                navChannel.trySend(TextDataScannerNavigationEvent.TextDataScannerStepScanned(stepResult))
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
