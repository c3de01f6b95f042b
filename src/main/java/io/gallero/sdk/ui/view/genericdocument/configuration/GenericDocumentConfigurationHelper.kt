/*
 * Applies a generic document recognizer configuration to the camera view, the recognizer, the
 * bottom sheet of fields and the screen's texts and colours. Values that are not set keep the
 * screen's defaults.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.app.Activity
import android.view.View
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeParam
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerParameter
import io.gallero.sdk.ui.view.genericdocument.configuration.json.getIterator
import io.gallero.sdk.ui.view.genericdocument.configuration.json.toSdk
import io.gallero.sdk.ui.view.genericdocument.list.DocumentDisplayProperties
import io.gallero.sdk.ui.view.genericdocument.list.FieldDisplayProperties
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/**
 * Call setConfiguration first, then applyConfigurationValue once the views and view model exist.
 * The helper only pushes stored values onto them and keeps no other state.
 */
class GenericDocumentConfigurationHelper {

    /**
     * This stays an all-default configuration until setConfiguration replaces it.
     */
    private var configuration = GenericDocumentRecognizerJsonConfiguration()
    /**
     * When this is null, the native-parameter loop below is skipped.
     */
    private var nativeConfiguration: GenericDocumentRecognizerNativeConfiguration? = null

    /**
     * This only stores the configurations. Nothing reaches the views until applyConfigurationValue
     * runs.
     */
    fun setConfiguration(configuration: GenericDocumentRecognizerJsonConfiguration, nativeConfiguration: GenericDocumentRecognizerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    fun applyConfigurationValue(
        viewModel: GenericDocumentCameraViewModel,
        cameraView: GenericDocumentCameraView,
        fieldListView: GenericDocumentFieldListView,
        viewConfig: GenericDocumentViewConfiguration,
        activity: Activity,
    ) {
        val c = configuration
        val binding = cameraView.binding
        val list = fieldListView.binding
        // Each branch reads its value with !!, so it assumes the iterator yields a parameter only
        // when that value is set. A null value would throw NullPointerException.
        c.getIterator().forEach { parameter ->
            when (parameter) {
                // This writes the view model's flash state rather than the button. The camera side
                // then picks it up from the state flow.
                GenericDocumentRecognizerParameter.FlashEnabled -> viewModel.flash.value = c.flashEnabled!!
                // If the orientation maps to null, the camera view keeps its current orientation
                // mode.
                GenericDocumentRecognizerParameter.OrientationLockMode -> c.orientationLockMode!!.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
                GenericDocumentRecognizerParameter.CameraModule -> cameraView.setCameraModule(c.cameraModule!!.toSdk())
                GenericDocumentRecognizerParameter.TopBarBackgroundColor -> binding.cameraTopToolbar.setBackgroundColor(c.topBarBackgroundColor!!.toSdk())
                GenericDocumentRecognizerParameter.TopBarButtonsActiveColor -> binding.flashBtn.setTextColor(c.topBarButtonsActiveColor!!.toSdk())
                GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor ->
                    binding.cancelView.setColorFilter(c.topBarButtonsInactiveColor!!.toSdk(), c.topBarButtonsInactiveColor!!.toSdk())
                GenericDocumentRecognizerParameter.CameraOverlayColor -> binding.finderOverlay.setOverlayColor(c.cameraOverlayColor!!.toSdk())
                GenericDocumentRecognizerParameter.FinderLineColor -> binding.finderOverlay.setStrokeColor(c.finderLineColor!!.toSdk())
                // The Double width is truncated, not rounded. For example, 2.9 becomes a stroke
                // width of 2.
                GenericDocumentRecognizerParameter.FinderLineWidth -> binding.finderOverlay.setStrokeWidth(c.finderLineWidth!!.toInt())
                // This branch and the other viewConfig branches mutate that object in place rather
                // than a view. They take effect wherever it is read later; the field item adapter,
                // for instance, reads its configuration on every bind.
                GenericDocumentRecognizerParameter.FieldsCountTextColor -> viewConfig.fieldsCountTextColor = c.fieldsCountTextColor!!.toSdk()
                GenericDocumentRecognizerParameter.FieldConfidenceHighColor -> viewConfig.fieldConfidenceHighColor = c.fieldConfidenceHighColor!!.toSdk()
                GenericDocumentRecognizerParameter.FieldConfidenceModerateColor -> viewConfig.fieldConfidenceModerateColor = c.fieldConfidenceModerateColor!!.toSdk()
                GenericDocumentRecognizerParameter.FieldConfidenceLowColor -> viewConfig.fieldConfidenceLowColor = c.fieldConfidenceLowColor!!.toSdk()
                GenericDocumentRecognizerParameter.FieldConfidenceTextColor -> viewConfig.fieldConfidenceTextColor = c.fieldConfidenceTextColor!!.toSdk()
                GenericDocumentRecognizerParameter.TipTextColor -> viewConfig.tipTextColor = c.tipTextColor!!.toSdk()
                GenericDocumentRecognizerParameter.TipBackgroundColor -> viewConfig.tipBackgroundColor = c.tipBackgroundColor!!.toSdk()
                // The details background is set on the bottom sheet itself. The primary colour
                // only goes into viewConfig.
                GenericDocumentRecognizerParameter.DetailsBackgroundColor -> fieldListView.setBottomSheetBackgroundColor(c.detailsBackgroundColor!!.toSdk())
                GenericDocumentRecognizerParameter.DetailsPrimaryColor -> viewConfig.primaryColor = c.detailsPrimaryColor!!.toSdk()
                // One action colour is shared by both the clear and the submit buttons.
                GenericDocumentRecognizerParameter.DetailsActionColor -> {
                    list.genericDocumentClearButton.setTextColor(c.detailsActionColor!!.toSdk())
                    list.genericDocumentSubmitButton.setTextColor(c.detailsActionColor!!.toSdk())
                }
                GenericDocumentRecognizerParameter.CancelButtonTitle -> binding.cancelView.setText(c.cancelButtonTitle!!)
                GenericDocumentRecognizerParameter.ClearButtonTitle -> list.genericDocumentClearButton.text = c.clearButtonTitle
                GenericDocumentRecognizerParameter.SubmitButtonTitle -> list.genericDocumentSubmitButton.text = c.submitButtonTitle
                // This replaces the "%d" pattern set by prepareDefault. ConfidenceValue below
                // likewise replaces "%d%%".
                GenericDocumentRecognizerParameter.FieldsCountText -> viewConfig.fieldsCountText = c.fieldsCountText!!
                GenericDocumentRecognizerParameter.ConfidenceValue -> viewConfig.confidenceValue = c.confidenceValue!!
                GenericDocumentRecognizerParameter.ScanBackSideTitle -> viewConfig.scanBackSideTitle = c.scanBackSideTitle!!
                GenericDocumentRecognizerParameter.ScanFrontSideTitle -> viewConfig.scanFrontSideTitle = c.scanFrontSideTitle!!
                GenericDocumentRecognizerParameter.StartScanningTitle -> viewConfig.startScanningTitle = c.startScanningTitle!!
                GenericDocumentRecognizerParameter.ScannedEverythingTitle -> viewConfig.scannedEverythingTitle = c.scannedEverythingTitle!!
                GenericDocumentRecognizerParameter.EnableCameraButtonTitle -> cameraView.permissionBinding.enableCameraBtn.text = c.enableCameraButtonTitle
                GenericDocumentRecognizerParameter.EnableCameraExplanationText -> cameraView.permissionBinding.cameraPermissionDescription.text = c.enableCameraExplanationText
                GenericDocumentRecognizerParameter.NoDataTitle -> viewConfig.noDataTitle = c.noDataTitle!!
                // This assigns a whole new list to the recognizer, converting each JSON type with
                // toSdk. Earlier accepted types are replaced, not merged.
                GenericDocumentRecognizerParameter.AcceptedDocumentTypes -> viewModel.scanner.acceptedDocumentTypes = c.acceptedDocumentTypes!!.map { it.toSdk() }
                // Entries without normalizedFieldName are skipped. If two entries share a name,
                // the later one overwrites the earlier in the map.
                GenericDocumentRecognizerParameter.FieldsDisplayConfiguration -> c.fieldsDisplayConfiguration!!.forEach { field ->
                    field.normalizedFieldName?.let {
                        // A missing display state stays null after conversion.
                        viewConfig.fieldsDisplayMap[it] = FieldDisplayProperties(field.defaultDisplayText, field.defaultDisplayState?.toSdk())
                    }
                }
                // Same rules as for fields: nameless entries are skipped and the last duplicate
                // wins.
                GenericDocumentRecognizerParameter.DocumentsDisplayConfiguration -> c.documentsDisplayConfiguration!!.forEach { document ->
                    document.normalizedDocumentName?.let { viewConfig.documentDisplayMap[it] = DocumentDisplayProperties(document.defaultDisplayText) }
                }
                // addAll only adds to the set, so duplicates collapse. Applying a second
                // configuration never removes earlier exclusions.
                GenericDocumentRecognizerParameter.ExcludedFieldTypes -> viewConfig.excludedFields.addAll(c.excludedFieldTypes!!)
                // GONE also frees the button's layout space. False restores VISIBLE.
                GenericDocumentRecognizerParameter.FlashButtonHidden -> binding.flashBtn.visibility = if (c.flashButtonHidden!!) View.GONE else View.VISIBLE
                // The same title is used for both the on and off states, so the label no longer
                // changes when flash toggles.
                GenericDocumentRecognizerParameter.FlashButtonTitle -> {
                    binding.flashBtn.textOn = c.flashButtonTitle
                    binding.flashBtn.textOff = c.flashButtonTitle
                }
                // Only the cancel view's caps setting is changed here.
                GenericDocumentRecognizerParameter.UseButtonsAllCaps -> binding.cancelView.setAllCaps(c.useButtonsAllCaps!!)
                GenericDocumentRecognizerParameter.CameraPreviewMode -> cameraView.setCameraPreviewMode(c.cameraPreviewMode!!.toSdk())
                GenericDocumentRecognizerParameter.TouchToFocusEnabled -> binding.galleroCameraView.cameraView.autoFocusOnTouch = c.touchToFocusEnabled!!
                else -> Unit
            }
        }
        // This runs after the JSON loop, so the icon is set after any cancel title.
        // CancelButtonIcon is the only native parameter handled; any other is ignored.
        nativeConfiguration?.getIterator()?.forEach { parameter ->
            when (parameter) {
                is GenericDocumentRecognizerNativeParam.CancelButtonIcon -> binding.cancelView.setImageDrawableResource(parameter.value)
            }
        }
    }
}
