/*
 * Applies a licence plate scanner configuration to the camera view, its view model and the
 * confirmation dialog's settings. Values that are not set keep the screen's defaults.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import android.app.Activity
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeConfiguration
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

/**
 * Each JSON field is checked with its own let, so a null field is skipped and no assertions are
 * involved.
 */
class LicensePlateScannerConfigurationHelper {

    /**
     * Starts all-null, so applying before setConfiguration changes nothing from the JSON side.
     */
    private var configuration = LicensePlateScannerJsonConfiguration()
    private var nativeConfiguration: LicensePlateScannerNativeConfiguration? = null

    /**
     * Replaces both configurations; nothing from earlier calls is kept.
     */
    fun setConfiguration(configuration: LicensePlateScannerJsonConfiguration, nativeConfiguration: LicensePlateScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    fun applyConfigurationValue(
        viewModel: LicensePlateScannerCameraViewModel,
        cameraView: LicensePlateCameraView,
        scanner: LicensePlateScanner,
        dialogConfig: LicensePlateDialogConfig,
        activity: Activity,
    ) {
        // Reads the configuration into a local once, so every line below works on the same object.
        val config = configuration
        val binding = cameraView.binding
        config.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        config.cameraOverlayColor?.let { binding.finderOverlay.setOverlayColor(it.toSdk()) }
        config.cancelButtonTitle?.let { binding.cancelView.setText(it) }
        config.enableCameraButtonTitle?.let { cameraView.permissionBinding.enableCameraBtn.text = it }
        config.enableCameraExplanationText?.let { cameraView.permissionBinding.cameraPermissionDescription.text = it }
        config.finderLineColor?.let { binding.finderOverlay.setStrokeColor(it.toSdk()) }
        // The width is truncated to an integer, so 3.7 becomes 3.
        config.finderLineWidth?.let { binding.finderOverlay.setStrokeWidth(it.toInt()) }
        config.finderTextHint?.let { cameraView.descriptionBinding.finderDescription.text = it }
        config.finderTextHintColor?.let { cameraView.descriptionBinding.finderDescription.setTextColor(it.toSdk()) }
        // Writes the initial torch state into the view model.
        config.flashEnabled?.let { viewModel.flash.value = it }
        // toSdk can return null, and in that case the orientation mode is left unchanged.
        config.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
        config.topBarBackgroundColor?.let { binding.cameraTopToolbar.setBackgroundColor(it.toSdk()) }
        config.topBarButtonsActiveColor?.let { binding.flashBtn.setTextColor(it.toSdk()) }
        // The same converted colour is passed twice to the cancel button's colour filter.
        config.topBarButtonsInactiveColor?.let { binding.cancelView.setColorFilter(it.toSdk(), it.toSdk()) }
        config.useButtonsAllCaps?.let { binding.cancelView.setAllCaps(it) }
        // The shake delay is passed to the camera view as it is.
        config.significantShakeDelay?.let { cameraView.setSignificantShakeDelay(it) }
        config.cameraPreviewMode?.let { cameraView.setCameraPreviewMode(it.toSdk()) }
        // The dialog lines below change the caller's dialogConfig object rather than any view; a
        // dialog that reads that object afterwards sees the new values.
        config.confirmationDialogTitle?.let { dialogConfig.dialogTitle = it }
        config.confirmationDialogMessage?.let { dialogConfig.dialogMessage = it }
        config.confirmationDialogConfirmButtonTitle?.let { dialogConfig.confirmButtonText = it }
        config.confirmationDialogRetryButtonTitle?.let { dialogConfig.retryButtonText = it }
        config.confirmationDialogAccentColor?.let { dialogConfig.accentColor = it.toSdk() }
        config.confirmationDialogConfirmButtonFilled?.let { dialogConfig.isButtonFilled = it }
        config.confirmationDialogConfirmButtonFilledTextColor?.let { dialogConfig.filledButtonTextColor = it.toSdk() }
        // Runs after the title, colour and caps settings that also target cancelView, so it is the
        // last call made on that view.
        nativeConfiguration?.cancelButtonIcon?.let { binding.cancelView.setImageDrawableResource(it) }
    }
}
