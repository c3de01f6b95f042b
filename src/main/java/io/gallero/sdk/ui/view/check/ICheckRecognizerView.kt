/*
 * Declares the contract between the check camera view and its view model.
 */
package io.gallero.sdk.ui.view.check

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * Must be implemented by the check camera view. Its two setters take the camera module and
 * orientation mode, and its two attach calls take the view models that it reads state from and
 * reports events to.
 */
interface ICheckRecognizerView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * CheckRecognizerConfigurationHelper assigns captureHighResolutionImage, flash and hint
     * through its concrete view model type, so they are writable there even though this contract
     * only declares read-only StateFlows.
     */
    interface ViewModel {
        val checkRecognizer: CheckRecognizer
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val captureHighResolutionImage: StateFlow<Boolean>
        val hint: StateFlow<String>
        val shouldProcessFrames: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>

        // The failure side of the result is SdkLicenseError, so an implementation handles a
        // licence failure as well as a recognised check.
        fun onCheckRecognized(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>)
        fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onFlashClicked()
        fun onCancelClicked()
    }
}
