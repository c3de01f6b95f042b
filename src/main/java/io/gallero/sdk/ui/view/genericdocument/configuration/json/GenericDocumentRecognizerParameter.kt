/*
 * Keys naming each option of GenericDocumentRecognizerJsonConfiguration, which getIterator reports
 * when the matching property is non-null.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * Entries carry no value, so code that consumes a key must read the matching property from the
 * configuration itself. The entries follow the order in which getIterator checks properties, so
 * its output is always in ascending ordinal order.
 */
enum class GenericDocumentRecognizerParameter {
    Version,
    Screen,
    FlashEnabled,
    OrientationLockMode,
    CameraModule,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    CameraOverlayColor,
    FinderLineColor,
    FinderLineWidth,
    FieldsCountTextColor,
    FieldConfidenceHighColor,
    FieldConfidenceModerateColor,
    FieldConfidenceLowColor,
    FieldConfidenceTextColor,
    TipTextColor,
    TipBackgroundColor,
    DetailsBackgroundColor,
    DetailsPrimaryColor,
    DetailsActionColor,
    CancelButtonTitle,
    ClearButtonTitle,
    SubmitButtonTitle,
    FieldsCountText,
    ConfidenceValue,
    ScanBackSideTitle,
    ScanFrontSideTitle,
    StartScanningTitle,
    ScannedEverythingTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    ImageTitle,
    NoDataTitle,
    AcceptedDocumentTypes,
    FieldsDisplayConfiguration,
    DocumentsDisplayConfiguration,
    ExcludedFieldTypes,
    FlashButtonHidden,
    FlashButtonTitle,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled
}
