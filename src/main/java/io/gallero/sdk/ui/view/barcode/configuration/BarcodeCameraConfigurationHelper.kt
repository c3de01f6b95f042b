/*
 * Applies a barcode scanner configuration to the camera view, its view model and the confirmation
 * dialog's settings. Values that are not set keep the screen's defaults; the success beep is off
 * unless switched on.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration

/**
 * Keeps the configuration passed to setConfiguration and writes it onto a screen when
 * applyConfigurationValue runs, so setConfiguration must come first; before that, apply sees an
 * empty JSON configuration and no native settings.
 */
class BarcodeCameraConfigurationHelper {

    private var configuration = BarcodeScannerJsonConfiguration()
    private var nativeConfiguration: BarcodeScannerNativeConfiguration? = null

    /**
     * Read by the screen after apply. Only the helper can change it, and it stays false unless the
     * JSON sets successBeepEnabled.
     */
    var isPlaySuccessBeep = false
        private set

    fun setConfiguration(configuration: BarcodeScannerJsonConfiguration, nativeConfiguration: BarcodeScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    fun applyConfigurationValue(
        viewModel: BarcodeCameraViewModel,
        cameraView: BarcodeCameraView,
        dialogConfiguration: BarcodeConfirmationDialogConfiguration,
    ) {
        val c = configuration
        val binding = cameraView.cameraBinding
        // Each value is written only when it is set, so a null leaves whatever the view, binding
        // or view model already holds.
        c.autoCancelTimeout?.let { viewModel.autoCancelTimeoutMs = it }
        c.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        c.cancelButtonTitle?.let { binding.cancelView.setText(it) }
        c.confirmationDialogEnabled?.let { viewModel.confirmationDialogEnabled = it }
        c.delayAfterScan?.let { viewModel.delayAfterScanMs = it }
        c.enableCameraButtonTitle?.let { cameraView.permissionBinding.enableCameraBtn.text = it }
        c.enableCameraExplanationText?.let { cameraView.permissionBinding.cameraPermissionDescription.text = it }
        c.finderTextHint?.let { cameraView.descriptionBinding.finderDescription.text = it }
        c.flashEnabled?.let { viewModel.setFlashEnabled(it) }
        c.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
        c.overlayEnabled?.let { cameraView.setSelectionOverlayEnabled(it) }
        c.successBeepEnabled?.let { isPlaySuccessBeep = it }
        c.topBarBackgroundColor?.let { binding.cameraTopToolbar.setBackgroundColor(it.toSdk()) }
        nativeConfiguration?.cancelButtonIcon?.let { binding.cancelView.setImageDrawableResource(it) }
        // The filter is built by reflection from its class, so the class needs a no-argument
        // constructor and must implement IBarcodeFilter, or this throws. Each apply creates a new
        // instance.
        nativeConfiguration?.barcodeFilter?.let { viewModel.setBarcodeFilter(it.getDeclaredConstructor().newInstance() as IBarcodeFilter) }
        // This runs last and always. The dialog therefore follows the view model's flag, whether
        // confirmationDialogEnabled just set it or it kept its own value.
        dialogConfiguration.resultWithConfirmationEnabled = viewModel.confirmationDialogEnabled
    }
}
