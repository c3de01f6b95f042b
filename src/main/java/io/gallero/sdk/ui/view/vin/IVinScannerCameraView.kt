/*
 * Declares the contract between the VIN camera view and its view model.
 */
package io.gallero.sdk.ui.view.vin

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.vin.VinScanResult
import io.gallero.sdk.vin.VinScanner
import kotlinx.coroutines.flow.StateFlow

interface IVinScannerCameraView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * State and callbacks the view uses: it reads the three flows and reports scan results and
     * button clicks back.
     */
    interface ViewModel {
        val scanner: VinScanner
        // In VinScannerCameraViewModel this turns true after the first valid VIN and is never set
        // back to false there.
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>

        // Takes each scan result, either a VinScanResult or an SdkLicenseError failure.
        fun vinScanned(result: FrameHandlerResult<VinScanResult, SdkLicenseError>)
        fun onFlashClicked()
        fun onCancelClicked()
    }
}
