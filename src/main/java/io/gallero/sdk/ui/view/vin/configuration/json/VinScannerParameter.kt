/*
 * Names every JSON setting the VIN scanner understands; the iterator on
 * VinScannerJsonConfiguration reports these constants for the settings that are present.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

/**
 * The constants are declared in the same order the iterator lists them, so its results stay
 * ordered by ordinal.
 */
internal enum class VinScannerParameter {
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
    MinimumNumberOfRequiredFramesWithEqualRecognitionResult,
    MaximumNumberOfAccumulatedFrames,
    OcrResolutionLimit,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    AspectRatio,
    GuidanceText,
    SignificantShakeDelay,
}
