/*
 * Declares the contract between the text data camera view and its view model.
 */
package io.gallero.sdk.ui.view.generictext

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import kotlinx.coroutines.flow.StateFlow

/**
 * This interface has the same shape as the generic document camera view. Its ViewModel tracks a
 * text scanner step and has no camera permission callback.
 */
interface ITextDataCameraView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * The view observes these flows and reports scanned frames and button clicks back through the
     * functions.
     */
    interface ViewModel {
        val scanner: GenericTextRecognizer
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val currentStep: StateFlow<TextDataScannerStep>

        // This is called with each frame handler result. The result's type pairs a text
        // recognition result with an SdkLicenseError.
        fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>)
        fun onFlashClicked()
        fun onCancelClicked()
    }
}
