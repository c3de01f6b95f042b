/*
 * Declares the contract between the licence plate camera view and its view model.
 */
package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface ILicensePlateCameraView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    interface ViewModel {
        /** Whether the confirmation dialog is not shown, waits for the user, or was just closed. */
        enum class ConfirmationState { NOT_SHOWN, PENDING, REMOVED }

        val scanner: LicensePlateScanner
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val confirmationState: StateFlow<ConfirmationState>

        fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>)
        fun onCleanRecognitionQueue()
        fun onConfirmationRemoved()
        fun onFlashClicked()
        fun onCancelClicked()
    }
}
