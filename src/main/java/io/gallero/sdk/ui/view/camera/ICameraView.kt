/*
 * Declares the contract between the document camera view and its view model.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * This is the view side of the contract. The view receives its view models, camera module, preview
 * mode and orientation mode through these setters.
 */
interface ICameraView {

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /**
     * The view observes this state and calls these callbacks. DocumentScannerCameraViewModel backs
     * each flow with a MutableStateFlow and changes some of them in the callbacks.
     */
    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val multiPage: StateFlow<Boolean>
        val autoSnapping: StateFlow<Boolean>
        val forceUserGuidance: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val detectionStatus: StateFlow<DocumentDetectionStatus?>
        val requiredAspectRatio: StateFlow<List<PageAspectRatio>>
        val snappedPagesCount: StateFlow<Int>
        val autosnapSensitivity: StateFlow<Float?>
        val ignoreBadAspectRatio: StateFlow<Boolean>
        val shutterSoundEnabled: StateFlow<Boolean>
        // This is a plain Flow with no current value, so each emission is a one-off signal rather
        // than state.
        val snapEvent: Flow<Unit>
        // This is a plain value, not a flow, so a change to it sends no notification.
        val shutterButtonHidden: Boolean

        // DocumentScannerCameraViewModel returns its injected ContourDetector here.
        fun getScanner(): ContourDetector
        fun updateDetectionStatus(status: DocumentDetectionStatus)
        // Receives the picture bytes. DocumentScannerCameraViewModel reads the orientation and the
        // automatic-capture flag from captureInfo.
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onCameraOpened()
        fun onLicenseInvalid()
        fun onCancelClicked()
        fun onSavePagesClicked()
        fun onAutoSnappingClicked()
        fun onMultiPageClicked()
        fun onFlashClicked()
    }
}
