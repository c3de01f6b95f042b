/*
 * Declares the contract between the health insurance card camera view and its view model.
 */
package io.gallero.sdk.ui.view.hic

import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The view is configured through these setters and then bound to two view models, one for scanning
 * and one for camera permission.
 */
interface IHealthInsuranceCardCameraView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * Exposes read-only StateFlows, so the view can observe the state but not change it.
     * HealthInsuranceCardCameraViewModel backs each with a MutableStateFlow.
     */
    interface ViewModel {
        val scanner: HealthInsuranceCardScanner
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>

        // Receives either a Success holding a recognition result or a Failure holding a licence
        // error.
        fun healthInsuranceCardScanned(result: FrameHandlerResult<EhicRecognitionResult, SdkLicenseError>)
        fun onFlashClicked()
        fun onCancelClicked()
    }
}
