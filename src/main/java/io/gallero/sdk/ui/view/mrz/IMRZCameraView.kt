/*
 * Declares the contract between the MRZ camera view and its view model. The view takes a camera
 * module, an orientation mode and two view models. The view model exposes the scanner and state
 * flows for stopping frames, flash and camera opening, along with callbacks for scan results and
 * button clicks.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IMRZCameraView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    interface ViewModel {
        val scanner: MRZScanner
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>

        fun mrzCodeScanned(result: FrameHandlerResult<MRZGenericDocument, SdkLicenseError>)
        fun onFlashClicked()
        fun onCancelClicked()
    }

}
