/*
 * Applies an MRZ scanner configuration to the camera view and its view model. Values that are not
 * set keep the screen's defaults; the success beep is on unless switched off.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import android.app.Activity
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration

/**
 * Keeps a configuration from setConfiguration until applyConfiguration writes it into the screen's
 * views and view model.
 */
class MRZScannerConfigurationHelper {

    private var configuration = MrzScannerJsonConfiguration()
    private var nativeConfiguration: MrzScannerNativeConfiguration? = null

    /**
     * Stays true unless the configuration sets successBeepEnabled to false. Only
     * applyConfiguration can change it, so read it after that call.
     */
    var playSuccessBeep = true
        private set

    fun setConfiguration(configuration: MrzScannerJsonConfiguration, nativeConfiguration: MrzScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    /**
     * All views are reached through the given binding, and each unset value leaves the current
     * state unchanged.
     */
    fun applyConfiguration(activity: Activity, binding: GalleroSdkActivityMrzCameraBinding, viewModel: MrzCameraViewModel) {
        val config = configuration
        val cameraView = binding.mrzCameraView
        val cameraBinding = cameraView.cameraBinding
        config.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        config.cameraOverlayColor?.let { cameraBinding.finderOverlay.setOverlayColor(it.toSdk()) }
        config.cameraPreviewMode?.let { cameraView.setCameraPreviewMode(it.toSdk()) }
        // The cancel title goes through the cancel view's setText, not a button binding as on the
        // medical certificate screen.
        config.cancelButtonTitle?.let { cameraBinding.cancelView.setText(it) }
        config.enableCameraButtonTitle?.let { cameraView.permissionBinding.enableCameraBtn.text = it }
        config.enableCameraExplanationText?.let { cameraView.permissionBinding.cameraPermissionDescription.text = it }
        config.finderLineColor?.let { cameraBinding.finderOverlay.setStrokeColor(it.toSdk()) }
        // Truncated to whole units, so 1.9 becomes 1.
        config.finderLineWidth?.let { cameraBinding.finderOverlay.setStrokeWidth(it.toInt()) }
        config.finderTextHint?.let { cameraView.descriptionBinding.finderDescription.text = it }
        // Sets the starting torch state that onFlashClicked later toggles.
        config.flashEnabled?.let { viewModel.flash.value = it }
        // A mode that is null, before or after conversion, leaves the orientation unchanged.
        config.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
        config.successBeepEnabled?.let { playSuccessBeep = it }
        config.topBarBackgroundColor?.let { cameraBinding.cameraTopToolbar.setBackgroundColor(it.toSdk()) }
        // The native icon becomes the cancel view's image, and it is applied even when every JSON
        // value is unset.
        nativeConfiguration?.cancelButtonIcon?.let { cameraBinding.cancelView.setImageDrawableResource(it) }
    }
}
