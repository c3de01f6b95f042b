/*
 * Declares the contract between the generic document camera view and its view model.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The view receives its camera settings directly. It takes two view models: one drives scanning
 * and one drives camera permission.
 */
interface IGenericDocumentCameraView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * The view observes state through these StateFlows and reports frames and user actions back
     * through the functions.
     */
    interface ViewModel {
        val scanner: GenericDocumentRecognizer
        // While true, the view is expected to stop handing new camera frames to documentScanned.
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val scanningStep: StateFlow<DocumentRecognitionStep>

        // This is called with each frame handler result. The result's type pairs a recognition
        // result with an SdkLicenseError.
        fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>)
        fun onFlashClicked()
        fun onCancelClicked()
        fun onActivateCameraPermission()
    }
}
