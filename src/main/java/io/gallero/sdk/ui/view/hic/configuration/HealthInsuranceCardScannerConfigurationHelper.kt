/*
 * Applies a health insurance card scanner configuration to the camera view and its view model.
 * Values that are not set keep the screen's defaults.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeParam
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerParameter
import io.gallero.sdk.ui.view.hic.configuration.json.iterator

/**
 * Keeps the most recent configuration pair and pushes it onto a camera screen when asked.
 * setConfiguration has to run before applyConfigurationValue; otherwise the empty default JSON
 * configuration and a null native configuration are what get applied.
 */
class HealthInsuranceCardScannerConfigurationHelper {

    /**
     * Starts with every field null, so calling applyConfigurationValue before setConfiguration
     * still runs without error.
     */
    private var configuration = HealthInsuranceCardScannerJsonConfiguration()
    /**
     * Stays null until setConfiguration supplies a value; while it is null, the native pass in
     * applyConfigurationValue is skipped.
     */
    private var nativeConfiguration: HealthInsuranceCardScannerNativeConfiguration? = null

    /**
     * Replaces both configurations outright. Values from an earlier call are not merged in, so a
     * field left null here is no longer applied.
     */
    fun setConfiguration(configuration: HealthInsuranceCardScannerJsonConfiguration, nativeConfiguration: HealthInsuranceCardScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    /**
     * Runs two passes: the JSON parameters first, then the native ones. The native pass runs
     * second, so on a view that both passes touch, such as cancelView, the native call is the last
     * one made.
     */
    fun applyConfigurationValue(binding: GalleroSdkActivityHicCameraBinding, viewModel: HealthInsuranceCardCameraViewModel) {
        val config = configuration
        val cameraView = binding.hicCameraView
        val cameraBinding = cameraView.cameraBinding
        // Each parameter the iterator yields is routed to its view or view-model target. The !! in
        // each branch assumes a yielded parameter has a non-null field; a null one throws
        // NullPointerException. A parameter with no branch here falls to the else arm and is
        // ignored.
        config.iterator.forEach { parameter ->
            when (parameter) {
                HealthInsuranceCardScannerParameter.CameraModule -> cameraView.setCameraModule(config.cameraModule!!.toSdk())
                HealthInsuranceCardScannerParameter.CameraOverlayColor -> cameraBinding.finderOverlay.setOverlayColor(config.cameraOverlayColor!!.toSdk())
                HealthInsuranceCardScannerParameter.CancelButtonTitle -> cameraBinding.cancelView.setText(config.cancelButtonTitle!!)
                // The three detection-status texts are stored as properties on the camera view
                // rather than written into a widget here.
                HealthInsuranceCardScannerParameter.DetectionStatusFailedDetectionText -> cameraView.detectionStatusFailedDetectionText = config.detectionStatusFailedDetectionText!!
                HealthInsuranceCardScannerParameter.DetectionStatusFailedValidationText -> cameraView.detectionStatusFailedValidationText = config.detectionStatusFailedValidationText!!
                HealthInsuranceCardScannerParameter.DetectionStatusSuccessText -> cameraView.detectionStatusSuccessText = config.detectionStatusSuccessText!!
                // This branch and the next have no !!, so the nullable value goes to the text
                // property unchecked.
                HealthInsuranceCardScannerParameter.EnableCameraButtonTitle -> cameraView.permissionBinding.enableCameraBtn.text = config.enableCameraButtonTitle
                HealthInsuranceCardScannerParameter.EnableCameraExplanationText -> cameraView.permissionBinding.cameraPermissionDescription.text = config.enableCameraExplanationText
                HealthInsuranceCardScannerParameter.FinderLineColor -> cameraBinding.finderOverlay.setStrokeColor(config.finderLineColor!!.toSdk())
                // The width is truncated toward zero, so 2.9 becomes a stroke width of 2.
                HealthInsuranceCardScannerParameter.FinderLineWidth -> cameraBinding.finderOverlay.setStrokeWidth(config.finderLineWidth!!.toInt())
                // One hint value serves twice: as the camera view's default detection status and
                // as the visible finder description.
                HealthInsuranceCardScannerParameter.FinderTextHint -> {
                    cameraView.detectionStatusDefaultText = config.finderTextHint!!
                    cameraView.descriptionBinding.finderDescription.text = config.finderTextHint
                }
                HealthInsuranceCardScannerParameter.FinderTextHintColor -> cameraView.descriptionBinding.finderDescription.setTextColor(config.finderTextHintColor!!.toSdk())
                // Writes the flash state into the view model, not the view.
                HealthInsuranceCardScannerParameter.FlashEnabled -> viewModel.flash.value = config.flashEnabled!!
                // toSdk can yield null here; in that case the let is skipped and the orientation
                // mode is left as it was.
                HealthInsuranceCardScannerParameter.OrientationLockMode -> config.orientationLockMode!!.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
                HealthInsuranceCardScannerParameter.TopBarBackgroundColor -> cameraBinding.cameraTopToolbar.setBackgroundColor(config.topBarBackgroundColor!!.toSdk())
                HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor -> cameraBinding.flashBtn.setTextColor(config.topBarButtonsActiveColor!!.toSdk())
                // The same converted colour is passed as both arguments of setColorFilter.
                HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor ->
                    cameraBinding.cancelView.setColorFilter(config.topBarButtonsInactiveColor!!.toSdk(), config.topBarButtonsInactiveColor!!.toSdk())
                // Only the cancel button gets the all-caps setting.
                HealthInsuranceCardScannerParameter.UseButtonsAllCaps -> cameraBinding.cancelView.setAllCaps(config.useButtonsAllCaps!!)
                HealthInsuranceCardScannerParameter.CameraPreviewMode -> cameraView.setCameraPreviewMode(config.cameraPreviewMode!!.toSdk())
                // Sets touch-to-focus on the inner camera view nested in the camera binding.
                HealthInsuranceCardScannerParameter.TouchToFocusEnabled -> cameraBinding.galleroCameraView.cameraView.autoFocusOnTouch = config.touchToFocusEnabled!!
                else -> Unit
            }
        }
        // The native parameters are told apart by type. An icon resource goes to the cancel
        // button, and recognition parameters replace the scanner's recognizer parameters.
        nativeConfiguration?.iterator?.forEach { parameter ->
            when (parameter) {
                is HealthInsuranceCardScannerNativeParam.CancelButtonIcon -> cameraBinding.cancelView.setImageDrawableResource(parameter.value)
                is HealthInsuranceCardScannerNativeParam.RecognitionParameters -> viewModel.scanner.recognizerParameters = parameter.recognitionParameters
            }
        }
    }
}
