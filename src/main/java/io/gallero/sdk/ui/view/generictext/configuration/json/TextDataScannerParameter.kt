/*
 * The parameters of the text data scanner's JSON configuration, one per field.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * One constant per field of TextDataScannerJsonConfiguration, in the same order. The configuration
 * helper switches on these, and a constant with no branch there has no effect.
 */
enum class TextDataScannerParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHintColor,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    WordBoxHighlightColor,
    WordBoxHighlightEnabled,
    MinimumNumberOfRequiredFramesWithEqualRecognitionResult,
    MaximumNumberOfAccumulatedFrames,
    OcrResolutionLimit,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    TextDataScannerStep,
}

/**
 * One constant per field of a JSON step, in the order toStep passes them to TextDataScannerStep.
 */
enum class TextDataScannerStepParameter {
    GuidanceText,
    Pattern,
    ShouldMatchSubstring,
    PreferredZoom,
    AspectRatio,
    UnzoomedFinderHeight,
    AllowedSymbols,
    SignificantShakeDelay,
}
