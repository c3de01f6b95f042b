/*
 * Applies a text data scanner configuration to the camera view, the recognizer and the view
 * model. The configured step becomes the scanner's only step; the validation and cleaning
 * callbacks of the native configuration are made from their classes.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import android.app.Activity
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel
import io.gallero.sdk.ui.view.generictext.configuration.json.JsonTextDataScannerStep
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeParam
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerParameter
import io.gallero.sdk.ui.view.generictext.configuration.json.getIterator
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep

/**
 * Stores the configuration between setConfiguration and applyConfigurationValue; it does nothing
 * until the latter is called.
 */
class TextDataScannerConfigurationHelper {

    /**
     * Starts as an all-null configuration, and the native configuration starts null. Applying
     * before setConfiguration therefore skips the native pass.
     */
    private var configuration = TextDataScannerJsonConfiguration()
    private var nativeConfiguration: TextDataScannerNativeConfiguration? = null

    fun setConfiguration(configuration: TextDataScannerJsonConfiguration, nativeConfiguration: TextDataScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    /**
     * Missing optional fields fall back to these defaults: an empty pattern, no substring match, a
     * finder height of 40, no allowed symbols and a shake delay of 0. preferredZoom and
     * aspectRatio get no fallback. toSet collapses any repeated symbols.
     */
    private fun JsonTextDataScannerStep.toStep() = TextDataScannerStep(
        guidanceText = guidanceText,
        pattern = pattern ?: "",
        shouldMatchSubstring = shouldMatchSubstring ?: false,
        preferredZoom = preferredZoom.toFloat(),
        aspectRatio = aspectRatio.toSdk(),
        unzoomedFinderHeight = unzoomedFinderHeight?.toFloat() ?: 40f,
        allowedSymbols = allowedSymbols?.toSet() ?: emptySet(),
        significantShakeDelay = significantShakeDelay ?: 0L,
    )

    fun applyConfigurationValue(
        viewModel: TextDataScannerCameraViewModel,
        cameraView: TextDataCameraView,
        scanner: GenericTextRecognizer,
        activity: Activity,
    ) {
        val config = configuration
        val binding = cameraView.binding
        // Each branch dereferences its field with !!, so a parameter yielded while its field is
        // null throws NullPointerException. Version, Screen, ReplaceCancelButtonWithIcon and
        // TextDataScannerStep have no branch and fall to else; the step is applied after the loop.
        config.getIterator().forEach { parameter ->
            when (parameter) {
                TextDataScannerParameter.CameraModule -> cameraView.setCameraModule(config.cameraModule!!.toSdk())
                TextDataScannerParameter.CameraOverlayColor -> binding.finderOverlay.setOverlayColor(config.cameraOverlayColor!!.toSdk())
                TextDataScannerParameter.CancelButtonTitle -> binding.cancelView.setText(config.cancelButtonTitle!!)
                // These two assign nullable text directly, so a null field clears the text instead
                // of throwing.
                TextDataScannerParameter.EnableCameraButtonTitle -> cameraView.permissionBinding.enableCameraBtn.text = config.enableCameraButtonTitle
                TextDataScannerParameter.EnableCameraExplanationText -> cameraView.permissionBinding.cameraPermissionDescription.text = config.enableCameraExplanationText
                TextDataScannerParameter.FinderLineColor -> binding.finderOverlay.setStrokeColor(config.finderLineColor!!.toSdk())
                // toInt truncates, so a width of 2.9 becomes 2.
                TextDataScannerParameter.FinderLineWidth -> binding.finderOverlay.setStrokeWidth(config.finderLineWidth!!.toInt())
                TextDataScannerParameter.FinderTextHintColor -> cameraView.descriptionBinding.finderDescription.setTextColor(config.finderTextHintColor!!.toSdk())
                // Writes the view model's flash state directly, as if the flash button had been
                // toggled to this value.
                TextDataScannerParameter.FlashEnabled -> viewModel.flash.value = config.flashEnabled!!
                // When toSdk gives null, the camera's orientation mode is left as it was.
                TextDataScannerParameter.OrientationLockMode -> config.orientationLockMode!!.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
                TextDataScannerParameter.TopBarBackgroundColor -> binding.cameraTopToolbar.setBackgroundColor(config.topBarBackgroundColor!!.toSdk())
                TextDataScannerParameter.TopBarButtonsActiveColor -> binding.flashBtn.setTextColor(config.topBarButtonsActiveColor!!.toSdk())
                TextDataScannerParameter.TopBarButtonsInactiveColor ->
                    binding.cancelView.setColorFilter(config.topBarButtonsInactiveColor!!.toSdk(), config.topBarButtonsInactiveColor!!.toSdk())
                TextDataScannerParameter.WordBoxHighlightColor -> binding.wordboxPreview.setHighlightColor(config.wordBoxHighlightColor!!.toSdk())
                // GONE also removes the overlay from layout, not just from view.
                TextDataScannerParameter.WordBoxHighlightEnabled -> binding.wordboxPreview.visibility =
                    if (config.wordBoxHighlightEnabled!!) android.view.View.VISIBLE else android.view.View.GONE
                TextDataScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult ->
                    scanner.minimumNumberOfRequiredFramesWithEqualRecognitionResult = config.minimumNumberOfRequiredFramesWithEqualRecognitionResult!!
                TextDataScannerParameter.MaximumNumberOfAccumulatedFrames -> scanner.maximumNumberOfAccumulatedFrames = config.maximumNumberOfAccumulatedFrames!!
                TextDataScannerParameter.OcrResolutionLimit -> scanner.ocrResolutionLimit = config.ocrResolutionLimit!!
                TextDataScannerParameter.UseButtonsAllCaps -> binding.cancelView.setAllCaps(config.useButtonsAllCaps!!)
                TextDataScannerParameter.CameraPreviewMode -> cameraView.setCameraPreviewMode(config.cameraPreviewMode!!.toSdk())
                TextDataScannerParameter.TouchToFocusEnabled -> binding.galleroCameraView.cameraView.autoFocusOnTouch = config.touchToFocusEnabled!!
                else -> Unit
            }
        }
        // Must run before the native pass: setSteps starts the step, and startStep installs a
        // pattern-only validator. A validation callback applied earlier would be overwritten. With
        // no step configured, the list is empty and setSteps changes nothing.
        viewModel.setSteps(listOfNotNull(config.textDataScannerStep?.toStep()))
        nativeConfiguration?.getIterator()?.forEach { parameter ->
            when (parameter) {
                is TextDataScannerNativeParam.CancelButtonIcon -> binding.cancelView.setImageDrawableResource(parameter.drawableRes)
                is TextDataScannerNativeParam.TextValidationCallbackParam -> {
                    // getDeclaredConstructor() needs a no-argument constructor. Without one it
                    // throws NoSuchMethodException, and newInstance throws if that constructor
                    // cannot be called.
                    val callback = parameter.callbackClass.getDeclaredConstructor().newInstance()
                    // Uses the step's pattern again, or null when no step is configured, together
                    // with the callback. This replaces the validator startStep set.
                    scanner.setValidator(config.textDataScannerStep?.pattern, GenericTextRecognizer.GenericTextValidationCallback { callback.validate(it) })
                }
                is TextDataScannerNativeParam.CleanResultCallback -> {
                    val callback = parameter.callbackClass.getDeclaredConstructor().newInstance()
                    // The cleaner is set on the recognizer only; it does not touch the step or the
                    // validator.
                    scanner.setCleaner(GenericTextRecognizer.CleanRecognitionResultCallback { callback.process(it) })
                }
            }
        }
    }
}
