/*
 * Names each optional setting of the check recognizer JSON configuration. getIterator returns the
 * constants whose matching field is non-null.
 */
package io.gallero.sdk.ui.view.check.configuration.json

/**
 * getIterator's argument list, not this declaration order, fixes the order of its result.
 */
internal enum class CheckRecognizerParameter {
    Version,
    Screen,
    AcceptedCheckStandards,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    CaptureHighResolutionImage,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderAspectRatio,
    FinderLineColor,
    FinderLineWidth,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UserGuidanceBackgroundColor,
    UserGuidanceTextColor,
    UserGuidanceStringValues,
    UseButtonsAllCaps,
    CameraPreviewMode,
    TouchToFocusEnabled,
}
