/*
 * Turns a VIN scanner JSON configuration into the list of parameters it actually sets. The
 * extension property checks each nullable property of VinScannerJsonConfiguration and keeps the
 * matching VinScannerParameter constant only when that property is non-null. Callers can then walk
 * just the supplied settings instead of testing every field themselves. The list follows the
 * declaration order of VinScannerParameter, so each constant appears at most once.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

/**
 * A new list is built on each read. If all properties are null, the result is empty. If only
 * screen and flashEnabled are set, the result is [Screen, FlashEnabled], because listOfNotNull
 * drops every takeIf that returned null.
 */
internal val VinScannerJsonConfiguration.iterator: List<VinScannerParameter>
    get() = listOfNotNull(
        VinScannerParameter.Version.takeIf { version != null },
        VinScannerParameter.Screen.takeIf { screen != null },
        VinScannerParameter.CameraModule.takeIf { cameraModule != null },
        VinScannerParameter.CameraOverlayColor.takeIf { cameraOverlayColor != null },
        VinScannerParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
        VinScannerParameter.EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
        VinScannerParameter.EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
        VinScannerParameter.FinderLineColor.takeIf { finderLineColor != null },
        VinScannerParameter.FinderLineWidth.takeIf { finderLineWidth != null },
        VinScannerParameter.FinderTextHintColor.takeIf { finderTextHintColor != null },
        VinScannerParameter.FlashEnabled.takeIf { flashEnabled != null },
        VinScannerParameter.OrientationLockMode.takeIf { orientationLockMode != null },
        VinScannerParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
        VinScannerParameter.TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
        VinScannerParameter.TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
        VinScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult.takeIf { minimumNumberOfRequiredFramesWithEqualRecognitionResult != null },
        VinScannerParameter.MaximumNumberOfAccumulatedFrames.takeIf { maximumNumberOfAccumulatedFrames != null },
        VinScannerParameter.OcrResolutionLimit.takeIf { ocrResolutionLimit != null },
        VinScannerParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
        VinScannerParameter.ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
        VinScannerParameter.CameraPreviewMode.takeIf { cameraPreviewMode != null },
        VinScannerParameter.TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
        VinScannerParameter.AspectRatio.takeIf { aspectRatio != null },
        VinScannerParameter.GuidanceText.takeIf { guidanceText != null },
        VinScannerParameter.SignificantShakeDelay.takeIf { significantShakeDelay != null },
    )
