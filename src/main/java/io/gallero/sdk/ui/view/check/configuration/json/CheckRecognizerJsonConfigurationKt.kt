/*
 * Reports which settings of a CheckRecognizerJsonConfiguration are actually supplied, as
 * CheckRecognizerParameter constants, so callers can apply only those instead of testing every
 * field themselves. Each entry is a null check on one configuration field, and a null field
 * produces no entry.
 */
package io.gallero.sdk.ui.view.check.configuration.json

/**
 * Output order follows the argument list below, and each parameter appears at most once. For
 * example, a configuration with only version and flashEnabled set yields [Version, FlashEnabled],
 * and an all-null configuration yields an empty list.
 */
internal fun CheckRecognizerJsonConfiguration.getIterator(): List<CheckRecognizerParameter> {
    // takeIf returns the constant when its field is non-null and null otherwise, and listOfNotNull
    // then drops the nulls. A new configuration field needs both a new enum constant and a line
    // here, or it never appears in the result.
    return listOfNotNull(
        CheckRecognizerParameter.Version.takeIf { this.version != null },
        CheckRecognizerParameter.Screen.takeIf { this.screen != null },
        CheckRecognizerParameter.AcceptedCheckStandards.takeIf { this.acceptedCheckStandards != null },
        CheckRecognizerParameter.CameraModule.takeIf { this.cameraModule != null },
        CheckRecognizerParameter.CameraOverlayColor.takeIf { this.cameraOverlayColor != null },
        CheckRecognizerParameter.CancelButtonTitle.takeIf { this.cancelButtonTitle != null },
        CheckRecognizerParameter.CaptureHighResolutionImage.takeIf { this.captureHighResolutionImage != null },
        CheckRecognizerParameter.EnableCameraButtonTitle.takeIf { this.enableCameraButtonTitle != null },
        CheckRecognizerParameter.EnableCameraExplanationText.takeIf { this.enableCameraExplanationText != null },
        CheckRecognizerParameter.FinderAspectRatio.takeIf { this.finderAspectRatio != null },
        CheckRecognizerParameter.FinderLineColor.takeIf { this.finderLineColor != null },
        CheckRecognizerParameter.FinderLineWidth.takeIf { this.finderLineWidth != null },
        CheckRecognizerParameter.FlashEnabled.takeIf { this.flashEnabled != null },
        CheckRecognizerParameter.OrientationLockMode.takeIf { this.orientationLockMode != null },
        CheckRecognizerParameter.TopBarBackgroundColor.takeIf { this.topBarBackgroundColor != null },
        CheckRecognizerParameter.TopBarButtonsActiveColor.takeIf { this.topBarButtonsActiveColor != null },
        CheckRecognizerParameter.TopBarButtonsInactiveColor.takeIf { this.topBarButtonsInactiveColor != null },
        CheckRecognizerParameter.UserGuidanceBackgroundColor.takeIf { this.userGuidanceBackgroundColor != null },
        CheckRecognizerParameter.UserGuidanceTextColor.takeIf { this.userGuidanceTextColor != null },
        CheckRecognizerParameter.UserGuidanceStringValues.takeIf { this.userGuidanceStringValues != null },
        CheckRecognizerParameter.UseButtonsAllCaps.takeIf { this.useButtonsAllCaps != null },
        CheckRecognizerParameter.CameraPreviewMode.takeIf { this.cameraPreviewMode != null },
        CheckRecognizerParameter.TouchToFocusEnabled.takeIf { this.touchToFocusEnabled != null },
    )
}
