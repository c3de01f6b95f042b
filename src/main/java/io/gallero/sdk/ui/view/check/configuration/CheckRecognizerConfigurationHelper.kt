/*
 * Applies a check recognizer configuration to the camera view, the recognizer and the view model.
 * Values that are not set keep the screen's defaults.
 */
package io.gallero.sdk.ui.view.check.configuration

import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.check.CheckRecognizerViewModel
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerParameter
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeParam
import io.gallero.sdk.ui.view.check.configuration.json.getIterator
import io.gallero.sdk.ui.view.check.configuration.json.toSdk

/**
 * Keeps the configurations last given to setConfiguration and pushes them onto a
 * CheckRecognizerViewModel and CheckCameraView in applyConfigurationValue. Until setConfiguration
 * runs, it holds a JSON configuration with every value null and no native configuration.
 */
internal class CheckRecognizerConfigurationHelper {

    private var configuration = CheckRecognizerJsonConfiguration()
    /**
     * Null means there are no native parameters, and applyConfigurationValue then skips the
     * resource step.
     */
    private var nativeConfiguration: CheckScannerNativeConfiguration? = null

    /**
     * Only stores both configurations; nothing reaches the view until applyConfigurationValue is
     * called.
     */
    fun setConfiguration(configuration: CheckRecognizerJsonConfiguration, nativeConfiguration: CheckScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    fun applyConfigurationValue(viewModel: CheckRecognizerViewModel, cameraView: CheckCameraView) {
        // Read once, so every branch below uses the same configuration object.
        val config = configuration
        val binding = cameraView.binding
        // Each parameter that the iterator yields selects one branch, and most branches read their
        // field with !!. Those branches therefore need the field to be set, or they throw a
        // NullPointerException.
        config.getIterator().forEach { parameter ->
            when (parameter) {
                // The recognizer gets a fresh ArrayList of the converted standards, and an empty
                // list is passed on as an empty list.
                CheckRecognizerParameter.AcceptedCheckStandards ->
                    viewModel.checkRecognizer.setAcceptedCheckStandards(ArrayList(config.acceptedCheckStandards!!.map { it.toSdk() }))
                CheckRecognizerParameter.CameraModule -> cameraView.setCameraModule(config.cameraModule!!.toSdk())
                CheckRecognizerParameter.CameraOverlayColor -> binding.finderOverlay.setOverlayColor(config.cameraOverlayColor!!.toSdk())
                CheckRecognizerParameter.CancelButtonTitle -> binding.cancelView.setText(config.cancelButtonTitle!!)
                // Writing the flow value sets the state that the view model exposes to the camera
                // view, as the flash branch below does too.
                CheckRecognizerParameter.CaptureHighResolutionImage -> viewModel.captureHighResolutionImage.value = config.captureHighResolutionImage!!
                // This branch and the next assign without !!, so a null value is passed to the
                // permission view as it is.
                CheckRecognizerParameter.EnableCameraButtonTitle -> cameraView.permissionBinding.enableCameraBtn.text = config.enableCameraButtonTitle
                CheckRecognizerParameter.EnableCameraExplanationText -> cameraView.permissionBinding.cameraPermissionDescription.text = config.enableCameraExplanationText
                // The finder takes a list of allowed ratios, and here that list is exactly the one
                // configured ratio.
                CheckRecognizerParameter.FinderAspectRatio -> binding.finderOverlay.setRequiredAspectRatios(listOf(config.finderAspectRatio!!.toSdk()))
                CheckRecognizerParameter.FinderLineColor -> binding.finderOverlay.setStrokeColor(config.finderLineColor!!.toSdk())
                // The JSON width is a Double that toInt truncates toward zero, so for example 2.9
                // becomes a stroke width of 2.
                CheckRecognizerParameter.FinderLineWidth -> binding.finderOverlay.setStrokeWidth(config.finderLineWidth!!.toInt())
                CheckRecognizerParameter.FlashEnabled -> viewModel.flash.value = config.flashEnabled!!
                // toSdk may give null, and in that case the camera view's orientation mode stays
                // as it was.
                CheckRecognizerParameter.OrientationLockMode -> config.orientationLockMode!!.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
                CheckRecognizerParameter.TopBarBackgroundColor -> binding.cameraTopToolbar.setBackgroundColor(config.topBarBackgroundColor!!.toSdk())
                CheckRecognizerParameter.TopBarButtonsActiveColor -> binding.flashBtn.setTextColor(config.topBarButtonsActiveColor!!.toSdk())
                // The same converted colour is passed as both arguments of setColorFilter.
                CheckRecognizerParameter.TopBarButtonsInactiveColor ->
                    binding.cancelView.setColorFilter(config.topBarButtonsInactiveColor!!.toSdk(), config.topBarButtonsInactiveColor!!.toSdk())
                CheckRecognizerParameter.UserGuidanceBackgroundColor -> binding.hint.setBackgroundColor(config.userGuidanceBackgroundColor!!.toSdk())
                CheckRecognizerParameter.UserGuidanceTextColor -> binding.hint.setTextColor(config.userGuidanceTextColor!!.toSdk())
                // Only the strings that are present change anything. startScanning becomes both
                // the stored start hint and the hint shown now, while processing only replaces the
                // stored processing hint.
                CheckRecognizerParameter.UserGuidanceStringValues -> config.userGuidanceStringValues!!.let { strings ->
                    strings.startScanning?.let { viewModel.startScanningHint = it; viewModel.hint.value = it }
                    strings.processing?.let { viewModel.processingHint = it }
                }
                CheckRecognizerParameter.UseButtonsAllCaps -> binding.cancelView.setAllCaps(config.useButtonsAllCaps!!)
                CheckRecognizerParameter.CameraPreviewMode -> cameraView.setCameraPreviewMode(config.cameraPreviewMode!!.toSdk())
                // Sets touch-to-focus on the camera view nested inside the binding's camera view.
                CheckRecognizerParameter.TouchToFocusEnabled -> binding.galleroCameraView.cameraView.autoFocusOnTouch = config.touchToFocusEnabled!!
                else -> Unit
            }
        }
        // Native parameters are applied after all the JSON ones, so the cancel icon set here is
        // the last change made to the cancel view.
        nativeConfiguration?.getIterator()?.forEach { parameter ->
            when (parameter) {
                is CheckScannerNativeParam.CancelButtonIcon -> binding.cancelView.setImageDrawableResource(parameter.drawableRes)
            }
        }
    }
}
