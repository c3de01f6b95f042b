/*
 * Declares the contract between the medical certificate camera view and its view model.
 */
package io.gallero.sdk.ui.view.mc

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The medical certificate camera view's side of the contract. Camera setup, the main view model
 * and the permission view model all arrive through separate setters.
 */
interface IMedicalCertificateRecognizerView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    interface ViewModel {
        // The recognizer exposed to the view. The shown view model uses it only in
        // medicalCertificateSnapped, to recognize the snapped JPEG.
        val scanner: MedicalCertificateRecognizer
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val hint: StateFlow<String>
        // MedicalCertificateCameraViewModel clears this when a picture is being snapped and sets
        // it again only on retry.
        val shouldProcessFrames: StateFlow<Boolean>
        // True from the moment a snapped picture arrives until its recognition returns, whether or
        // not it succeeds.
        val pictureProcessing: StateFlow<Boolean>

        fun onResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>)
        // Receives the snapped JPEG bytes; captureInfo supplies the image orientation that is
        // passed to recognition.
        fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onFlashClicked()
        fun onCancelClicked()
    }
}
