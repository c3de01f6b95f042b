/*
 * The generic document recognizer's JSON configuration; its iterator names every field. Every
 * value is optional.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericDocumentRecognizerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var cameraModule: JsonCameraModule? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var cameraOverlayColor: JsonColor? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var fieldsCountTextColor: JsonColor? = null,
    var fieldConfidenceHighColor: JsonColor? = null,
    var fieldConfidenceModerateColor: JsonColor? = null,
    var fieldConfidenceLowColor: JsonColor? = null,
    var fieldConfidenceTextColor: JsonColor? = null,
    var tipTextColor: JsonColor? = null,
    var tipBackgroundColor: JsonColor? = null,
    var detailsBackgroundColor: JsonColor? = null,
    var detailsPrimaryColor: JsonColor? = null,
    var detailsActionColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var clearButtonTitle: String? = null,
    var submitButtonTitle: String? = null,
    var fieldsCountText: String? = null,
    var confidenceValue: String? = null,
    var scanBackSideTitle: String? = null,
    var scanFrontSideTitle: String? = null,
    var startScanningTitle: String? = null,
    var scannedEverythingTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var imageTitle: String? = null,
    var noDataTitle: String? = null,
    var acceptedDocumentTypes: List<JsonGenericDocumentType>? = null,
    var fieldsDisplayConfiguration: List<JsonFieldsDisplayConfiguration>? = null,
    var documentsDisplayConfiguration: List<JsonDocumentsDisplayConfiguration>? = null,
    var excludedFieldTypes: List<String>? = null,
    var flashButtonHidden: Boolean? = null,
    var flashButtonTitle: String? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable

/**
 * The helper skips an entry whose normalizedFieldName is null. The field list uses
 * defaultDisplayText in place of the field type's name.
 */
@Parcelize
data class JsonFieldsDisplayConfiguration(
    var normalizedFieldName: String? = null,
    var defaultDisplayText: String? = null,
    var defaultDisplayState: JsonFieldDisplayState? = null,
) : Parcelable

/**
 * The helper skips an entry whose normalizedDocumentName is null.
 */
@Parcelize
data class JsonDocumentsDisplayConfiguration(
    var normalizedDocumentName: String? = null,
    var defaultDisplayText: String? = null,
) : Parcelable
