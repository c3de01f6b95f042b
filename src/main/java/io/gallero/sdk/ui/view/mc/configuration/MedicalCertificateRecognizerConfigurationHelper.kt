/*
 * Applies a medical certificate scanner configuration to the camera view, its view model and the
 * error dialog's settings. Values that are not set keep the screen's defaults.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.app.Activity
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

/**
 * Holds a configuration from setConfiguration until applyConfigurationValue pushes it into the
 * screen.
 */
class MedicalCertificateRecognizerConfigurationHelper {

    /**
     * With an all-null configuration, applyConfigurationValue changes nothing until
     * setConfiguration supplies one.
     */
    private var configuration = MedicalCertificateRecognizerJsonConfiguration()
    private var nativeConfiguration: MedicalCertificateScannerNativeConfiguration? = null

    /**
     * Only stores the two parts; nothing reaches the views until applyConfigurationValue is
     * called.
     */
    fun setConfiguration(configuration: MedicalCertificateRecognizerJsonConfiguration, nativeConfiguration: MedicalCertificateScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    /**
     * Each non-null value is applied and the rest leave the current state alone. dialogConfig is
     * changed in place for the error dialog to read.
     */
    fun applyConfigurationValue(
        viewModel: MedicalCertificateCameraViewModel,
        cameraView: MedicalCertificateCameraView,
        scanner: MedicalCertificateRecognizer,
        activity: Activity,
        dialogConfig: MedicalCertificateErrorDialogConfig,
    ) {
        val config = configuration
        val binding = cameraView.binding
        config.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        config.cameraPreviewMode?.let { cameraView.setCameraPreviewMode(it.toSdk()) }
        config.cancelButtonTitle?.let { binding.cancelBtn.text = it }
        config.enableCameraButtonTitle?.let { cameraView.permissionBinding.enableCameraBtn.text = it }
        config.enableCameraExplanationText?.let { cameraView.permissionBinding.cameraPermissionDescription.text = it }
        config.errorDialogTitle?.let { dialogConfig.dialogTitle = it }
        config.errorDialogMessage?.let { dialogConfig.dialogMessage = it }
        config.errorDialogOkButtonTitle?.let { dialogConfig.okButtonText = it }
        config.finderLineColor?.let { binding.finderOverlay.setStrokeColor(it.toSdk()) }
        // The width is truncated to whole units: 2.7 becomes 2.
        config.finderLineWidth?.let { binding.finderOverlay.setStrokeWidth(it.toInt()) }
        // Sets the starting torch state, which onFlashClicked then toggles.
        config.flashEnabled?.let { viewModel.flash.value = it }
        // A null orientation mode, before or after conversion, leaves the view's orientation as it
        // is.
        config.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
        // These flags take effect at the next recognition of a snapped picture.
        config.recognizeBarcode?.let { viewModel.recognizeBarcode = it }
        config.recognizePatientInfo?.let { viewModel.recognizePatientInfo = it }
        config.topBarBackgroundColor?.let { binding.cameraTopToolbar.setBackgroundColor(it.toSdk()) }
        // When the object is present, each missing string falls back to the bundled resource: with
        // only scanning set, the other three hints come from resources. Without the object,
        // setHintValues is not called here and the view model keeps its placeholders.
        config.userGuidanceStrings?.let {
            viewModel.setHintValues(
                MedicalCertificateUserGuidanceStrings(
                    it.startScanning ?: activity.getString(io.gallero.sdk.ui.mc.R.string.gallero_sdk_mc_start_scanning),
                    it.scanning ?: activity.getString(io.gallero.sdk.ui.mc.R.string.gallero_sdk_mc_scanning),
                    it.capturing ?: activity.getString(io.gallero.sdk.ui.mc.R.string.gallero_sdk_mc_capturing),
                    it.processing ?: activity.getString(io.gallero.sdk.ui.mc.R.string.gallero_sdk_mc_processing),
                )
            )
        }
        // The native icon replaces the cancel button's background, and it is applied even when
        // every JSON value is unset.
        nativeConfiguration?.cancelButtonIcon?.let { binding.cancelBtn.setBackgroundResource(it) }
    }
}
