/*
 * State of the generic document camera. Each recognized document side is kept in the shared
 * recognition state that the field list shows; when the front and the back of a two-sided
 * document (or a one-sided document) are in, new frames stop. A licence failure cancels the
 * screen with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.genericdocument

import androidx.lifecycle.ViewModel
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.PermissionEvents
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * recognitionState is injected, so the same flow instance can be read elsewhere. This class
 * replaces its value with a new DocumentRecognitionState on each accepted scan.
 */
class GenericDocumentCameraViewModel @Inject constructor(
    override val scanner: GenericDocumentRecognizer,
    private val recognitionState: MutableStateFlow<DocumentRecognitionState>,
) : ViewModel(), IGenericDocumentCameraView.ViewModel {

    /**
     * Becomes true once both sides are in, and nothing in this class sets it back to false.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)
    override val scanningStep = MutableStateFlow(DocumentRecognitionStep.INITIAL)
    val onPermissionGranted = MutableStateFlow(false)

    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    /**
     * Type names that count as both front and back, matched by enum name, so a single scan of
     * either type completes the document.
     */
    private val oneSided = setOf(RootDocumentType.DePassport.name, RootDocumentType.EuropeanHealthInsuranceCard.name)

    override fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                // A success without a document, or one whose status is not Success, leaves all
                // state untouched.
                val document = result.value.document ?: return
                if (result.value.status != GenericDocumentRecognitionResult.RecognitionStatus.Success) return
                val state = recognitionState.value
                // Adding under the document's type replaces an earlier scan of the same type, so
                // scanning a side again keeps only one entry for it.
                val documents = state.documents + (document.type to document)
                // A side counts as done when any stored type name ends in Front or Back. For
                // example, one stored type ending in Front makes front true and back false, which
                // gives FRONT_DONE. A one-sided type makes both true, which gives ALL_DONE.
                val front = documents.keys.any { it.name.endsWith("Front") || it.name in oneSided }
                val back = documents.keys.any { it.name.endsWith("Back") || it.name in oneSided }
                val step = when {
                    front && back -> DocumentRecognitionStep.ALL_DONE
                    front -> DocumentRecognitionStep.FRONT_DONE
                    back -> DocumentRecognitionStep.BACK_DONE
                    else -> DocumentRecognitionStep.INITIAL
                }
                // The confidence is the mean over all stored documents; for example, 0.8 and 0.6
                // give 0.7. The map always holds at least the new document, so average never runs
                // on an empty list.
                recognitionState.value = DocumentRecognitionState(
                    documents.values.map { it.confidence.toDouble() }.average(), step, documents
                )
                scanningStep.value = step
                if (step == DocumentRecognitionStep.ALL_DONE) stopNewFrames.value = true
            }
            is FrameHandlerResult.Failure -> navChannel.trySend(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onFlashClicked() {
        // Toggles the torch, and pause forces it off.
        flash.value = !flash.value
    }

    override fun onCancelClicked() {
        navChannel.trySend(CommonNavigationEvent.Cancel)
    }

    override fun onActivateCameraPermission() {
        // Sends the permission event on the same channel as the navigation events.
        navChannel.trySend(PermissionEvents.ShowCameraPermissionSetting)
    }

    /** The torch goes off with the paused camera. */
    fun pause() {
        flash.value = false
    }
}
