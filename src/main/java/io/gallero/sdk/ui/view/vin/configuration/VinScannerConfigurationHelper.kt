/*
 * Applies a VIN scanner configuration to the camera view and its view model. Values that are not
 * set keep the screen's defaults.
 */
package io.gallero.sdk.ui.view.vin.configuration

import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.vin.VinScannerCameraView
import io.gallero.sdk.ui.view.vin.VinScannerCameraViewModel
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeParam
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerParameter
import io.gallero.sdk.ui.view.vin.configuration.json.iterator

/**
 * Holds the configuration given by setConfiguration until applyConfiguration copies its values
 * onto the views and the view model.
 */
class VinScannerConfigurationHelper {

    /**
     * Until setConfiguration runs, applyConfiguration works on a default
     * VinScannerJsonConfiguration and applies no native parameters.
     */
    private var configuration = VinScannerJsonConfiguration()
    private var nativeConfiguration: VinScannerNativeConfiguration? = null

    /**
     * Only stores both values, so nothing reaches the views until applyConfiguration is called. A
     * null native configuration means no resource parameters are applied.
     */
    fun setConfiguration(configuration: VinScannerJsonConfiguration, nativeConfiguration: VinScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    fun applyConfiguration(cameraView: VinScannerCameraView, viewModel: VinScannerCameraViewModel) {
        // Reads the field once into a local, so every branch uses the same configuration object.
        val config = configuration
        val binding = cameraView.binding
        // Each parameter the iterator yields is applied in that order. Its value is read with !!,
        // so a yielded parameter whose field is null throws NullPointerException.
        config.iterator.forEach { parameter ->
            when (parameter) {
                VinScannerParameter.CameraModule -> cameraView.setCameraModule(config.cameraModule!!.toSdk())
                VinScannerParameter.CameraOverlayColor -> binding.finderOverlay.setOverlayColor(config.cameraOverlayColor!!.toSdk())
                VinScannerParameter.CancelButtonTitle -> binding.cancelView.setText(config.cancelButtonTitle!!)
                VinScannerParameter.EnableCameraButtonTitle -> cameraView.permissionBinding.enableCameraBtn.text = config.enableCameraButtonTitle
                VinScannerParameter.EnableCameraExplanationText -> cameraView.permissionBinding.cameraPermissionDescription.text = config.enableCameraExplanationText
                VinScannerParameter.FinderLineColor -> binding.finderOverlay.setStrokeColor(config.finderLineColor!!.toSdk())
                // Any fractional part is cut off by toInt, so a width of 2.7 would give 2.
                VinScannerParameter.FinderLineWidth -> binding.finderOverlay.setStrokeWidth(config.finderLineWidth!!.toInt())
                VinScannerParameter.FinderTextHintColor -> cameraView.descriptionBinding.finderDescription.setTextColor(config.finderTextHintColor!!.toSdk())
                // Writes the view model's flash flow directly, so the torch starts in this state
                // and onFlashClicked toggles from it.
                VinScannerParameter.FlashEnabled -> viewModel.flash.value = config.flashEnabled!!
                // When toSdk yields null, the orientation mode is left as it was.
                VinScannerParameter.OrientationLockMode -> config.orientationLockMode!!.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
                VinScannerParameter.TopBarBackgroundColor -> binding.cameraTopToolbar.setBackgroundColor(config.topBarBackgroundColor!!.toSdk())
                VinScannerParameter.TopBarButtonsActiveColor -> binding.flashBtn.setTextColor(config.topBarButtonsActiveColor!!.toSdk())
                // The inactive colour is converted twice and passed as both arguments.
                VinScannerParameter.TopBarButtonsInactiveColor ->
                    binding.cancelView.setColorFilter(config.topBarButtonsInactiveColor!!.toSdk(), config.topBarButtonsInactiveColor!!.toSdk())
                VinScannerParameter.UseButtonsAllCaps -> binding.cancelView.setAllCaps(config.useButtonsAllCaps!!)
                VinScannerParameter.CameraPreviewMode -> cameraView.setCameraPreviewMode(config.cameraPreviewMode!!.toSdk())
                VinScannerParameter.AspectRatio -> binding.finderOverlay.setRequiredAspectRatios(listOf(config.aspectRatio!!.toSdk()))
                VinScannerParameter.GuidanceText -> cameraView.setFinderGuidance(config.guidanceText!!)
                VinScannerParameter.SignificantShakeDelay -> cameraView.setSignificantShakeDelay(config.significantShakeDelay!!)
                VinScannerParameter.TouchToFocusEnabled -> binding.galleroCameraView.cameraView.autoFocusOnTouch = config.touchToFocusEnabled!!
                else -> Unit
            }
        }
        // Resource parameters run after all JSON parameters, so the cancel icon is set after the
        // JSON title, colour filter and caps settings of the same view.
        nativeConfiguration?.iterator?.forEach { parameter ->
            when (parameter) {
                is VinScannerNativeParam.CancelButtonIcon -> binding.cancelView.setImageDrawableResource(parameter.drawableRes)
            }
        }
    }
}
