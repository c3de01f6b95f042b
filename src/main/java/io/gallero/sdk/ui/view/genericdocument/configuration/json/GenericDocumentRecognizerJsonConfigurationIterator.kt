/*
 * Lists which options of each configuration object are set, as enum keys, so a caller can walk
 * only the present values instead of checking every nullable property. Each getIterator builds its
 * result with listOfNotNull, which turns a non-null property into its key and a null one into
 * nothing. Keys appear in the order of the checks, and that order matches the declaration order of
 * the parameter enums. The JvmName annotation fixes the Java class name under which these
 * top-level functions are compiled.
 */
@file:JvmName("GenericDocumentRecognizerJsonConfigurationKt")

package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * The result is a new list, not an Iterator. It is empty when every property is null and holds at
 * most 44 entries, one for each GenericDocumentRecognizerParameter. Only nullness is tested, so
 * any non-null value counts as set, whatever it holds.
 */
fun GenericDocumentRecognizerJsonConfiguration.getIterator(): List<GenericDocumentRecognizerParameter> {
    // Example: with only screen and finderLineWidth set, the result is [Screen, FinderLineWidth].
    // A new configuration property needs both a new enum entry and a new check here, or it is
    // never reported.
    return listOfNotNull(
        if (version != null) GenericDocumentRecognizerParameter.Version else null,
        if (screen != null) GenericDocumentRecognizerParameter.Screen else null,
        if (flashEnabled != null) GenericDocumentRecognizerParameter.FlashEnabled else null,
        if (orientationLockMode != null) GenericDocumentRecognizerParameter.OrientationLockMode else null,
        if (cameraModule != null) GenericDocumentRecognizerParameter.CameraModule else null,
        if (topBarBackgroundColor != null) GenericDocumentRecognizerParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) GenericDocumentRecognizerParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor else null,
        if (cameraOverlayColor != null) GenericDocumentRecognizerParameter.CameraOverlayColor else null,
        if (finderLineColor != null) GenericDocumentRecognizerParameter.FinderLineColor else null,
        if (finderLineWidth != null) GenericDocumentRecognizerParameter.FinderLineWidth else null,
        if (fieldsCountTextColor != null) GenericDocumentRecognizerParameter.FieldsCountTextColor else null,
        if (fieldConfidenceHighColor != null) GenericDocumentRecognizerParameter.FieldConfidenceHighColor else null,
        if (fieldConfidenceModerateColor != null) GenericDocumentRecognizerParameter.FieldConfidenceModerateColor else null,
        if (fieldConfidenceLowColor != null) GenericDocumentRecognizerParameter.FieldConfidenceLowColor else null,
        if (fieldConfidenceTextColor != null) GenericDocumentRecognizerParameter.FieldConfidenceTextColor else null,
        if (tipTextColor != null) GenericDocumentRecognizerParameter.TipTextColor else null,
        if (tipBackgroundColor != null) GenericDocumentRecognizerParameter.TipBackgroundColor else null,
        if (detailsBackgroundColor != null) GenericDocumentRecognizerParameter.DetailsBackgroundColor else null,
        if (detailsPrimaryColor != null) GenericDocumentRecognizerParameter.DetailsPrimaryColor else null,
        if (detailsActionColor != null) GenericDocumentRecognizerParameter.DetailsActionColor else null,
        if (cancelButtonTitle != null) GenericDocumentRecognizerParameter.CancelButtonTitle else null,
        if (clearButtonTitle != null) GenericDocumentRecognizerParameter.ClearButtonTitle else null,
        if (submitButtonTitle != null) GenericDocumentRecognizerParameter.SubmitButtonTitle else null,
        if (fieldsCountText != null) GenericDocumentRecognizerParameter.FieldsCountText else null,
        if (confidenceValue != null) GenericDocumentRecognizerParameter.ConfidenceValue else null,
        if (scanBackSideTitle != null) GenericDocumentRecognizerParameter.ScanBackSideTitle else null,
        if (scanFrontSideTitle != null) GenericDocumentRecognizerParameter.ScanFrontSideTitle else null,
        if (startScanningTitle != null) GenericDocumentRecognizerParameter.StartScanningTitle else null,
        if (scannedEverythingTitle != null) GenericDocumentRecognizerParameter.ScannedEverythingTitle else null,
        if (enableCameraButtonTitle != null) GenericDocumentRecognizerParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) GenericDocumentRecognizerParameter.EnableCameraExplanationText else null,
        if (imageTitle != null) GenericDocumentRecognizerParameter.ImageTitle else null,
        if (noDataTitle != null) GenericDocumentRecognizerParameter.NoDataTitle else null,
        if (acceptedDocumentTypes != null) GenericDocumentRecognizerParameter.AcceptedDocumentTypes else null,
        if (fieldsDisplayConfiguration != null) GenericDocumentRecognizerParameter.FieldsDisplayConfiguration else null,
        if (documentsDisplayConfiguration != null) GenericDocumentRecognizerParameter.DocumentsDisplayConfiguration else null,
        if (excludedFieldTypes != null) GenericDocumentRecognizerParameter.ExcludedFieldTypes else null,
        if (flashButtonHidden != null) GenericDocumentRecognizerParameter.FlashButtonHidden else null,
        if (flashButtonTitle != null) GenericDocumentRecognizerParameter.FlashButtonTitle else null,
        if (useButtonsAllCaps != null) GenericDocumentRecognizerParameter.UseButtonsAllCaps else null,
        if (replaceCancelButtonWithIcon != null) GenericDocumentRecognizerParameter.ReplaceCancelButtonWithIcon else null,
        if (cameraPreviewMode != null) GenericDocumentRecognizerParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) GenericDocumentRecognizerParameter.TouchToFocusEnabled else null
    )
}

/**
 * Per-field display settings follow the same scheme: the result holds at most three keys in
 * declaration order and is empty when nothing is set.
 */
fun JsonFieldsDisplayConfiguration.getIterator(): List<FieldsDisplayConfigurationParameter> {
    // Example: when only defaultDisplayState is non-null, the result is [DefaultDisplayState].
    return listOfNotNull(
        if (normalizedFieldName != null) FieldsDisplayConfigurationParameter.NormalizedFieldName else null,
        if (defaultDisplayText != null) FieldsDisplayConfigurationParameter.DefaultDisplayText else null,
        if (defaultDisplayState != null) FieldsDisplayConfigurationParameter.DefaultDisplayState else null,
    )
}

/**
 * The documents counterpart has two possible keys, so a configuration holding only
 * defaultDisplayText yields [DefaultDisplayText].
 */
fun JsonDocumentsDisplayConfiguration.getIterator(): List<DocumentsDisplayConfigurationParameter> {
    return listOfNotNull(
        if (normalizedDocumentName != null) DocumentsDisplayConfigurationParameter.NormalizedDocumentName else null,
        if (defaultDisplayText != null) DocumentsDisplayConfigurationParameter.DefaultDisplayText else null,
    )
}
