/*
 * Turns a parsed text data scanner JSON configuration and one of its steps into ordered lists of
 * parameter entries, one entry for each property that has a value. A caller can walk the returned
 * list and apply only the values that are present. Properties that are null are left out, and the
 * order always follows the order of the checks written here.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * Builds a new mutable list and appends a TextDataScannerParameter entry for each non-null
 * property, checked from top to bottom, so the result's order is fixed no matter how the source
 * was ordered. For example, if only screen and flashEnabled are set, the result is [Screen,
 * FlashEnabled], and if nothing is set it is empty. The entries are added without arguments, so a
 * consumer must read each value back from this configuration.
 */
fun TextDataScannerJsonConfiguration.getIterator(): List<TextDataScannerParameter> {
    return mutableListOf<TextDataScannerParameter>().apply {
        version?.let { add(TextDataScannerParameter.Version) }
        screen?.let { add(TextDataScannerParameter.Screen) }
        cameraModule?.let { add(TextDataScannerParameter.CameraModule) }
        cameraOverlayColor?.let { add(TextDataScannerParameter.CameraOverlayColor) }
        cancelButtonTitle?.let { add(TextDataScannerParameter.CancelButtonTitle) }
        enableCameraButtonTitle?.let { add(TextDataScannerParameter.EnableCameraButtonTitle) }
        enableCameraExplanationText?.let { add(TextDataScannerParameter.EnableCameraExplanationText) }
        finderLineColor?.let { add(TextDataScannerParameter.FinderLineColor) }
        finderLineWidth?.let { add(TextDataScannerParameter.FinderLineWidth) }
        finderTextHintColor?.let { add(TextDataScannerParameter.FinderTextHintColor) }
        flashEnabled?.let { add(TextDataScannerParameter.FlashEnabled) }
        orientationLockMode?.let { add(TextDataScannerParameter.OrientationLockMode) }
        topBarBackgroundColor?.let { add(TextDataScannerParameter.TopBarBackgroundColor) }
        topBarButtonsActiveColor?.let { add(TextDataScannerParameter.TopBarButtonsActiveColor) }
        topBarButtonsInactiveColor?.let { add(TextDataScannerParameter.TopBarButtonsInactiveColor) }
        wordBoxHighlightColor?.let { add(TextDataScannerParameter.WordBoxHighlightColor) }
        wordBoxHighlightEnabled?.let { add(TextDataScannerParameter.WordBoxHighlightEnabled) }
        minimumNumberOfRequiredFramesWithEqualRecognitionResult?.let { add(TextDataScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult) }
        maximumNumberOfAccumulatedFrames?.let { add(TextDataScannerParameter.MaximumNumberOfAccumulatedFrames) }
        ocrResolutionLimit?.let { add(TextDataScannerParameter.OcrResolutionLimit) }
        useButtonsAllCaps?.let { add(TextDataScannerParameter.UseButtonsAllCaps) }
        replaceCancelButtonWithIcon?.let { add(TextDataScannerParameter.ReplaceCancelButtonWithIcon) }
        cameraPreviewMode?.let { add(TextDataScannerParameter.CameraPreviewMode) }
        touchToFocusEnabled?.let { add(TextDataScannerParameter.TouchToFocusEnabled) }
        // The nested step counts here as one single entry. Its own fields are listed separately by
        // JsonTextDataScannerStep.getIterator below.
        textDataScannerStep?.let { add(TextDataScannerParameter.TextDataScannerStep) }
    }
}

/**
 * Uses the same pattern for a step. guidanceText, preferredZoom and aspectRatio are declared
 * non-null in JsonTextDataScannerStep, so their entries are always present. Only the five optional
 * fields can be missing, so the list holds between three and eight entries.
 */
fun JsonTextDataScannerStep.getIterator(): List<TextDataScannerStepParameter> {
    return mutableListOf<TextDataScannerStepParameter>().apply {
        guidanceText?.let { add(TextDataScannerStepParameter.GuidanceText) }
        pattern?.let { add(TextDataScannerStepParameter.Pattern) }
        shouldMatchSubstring?.let { add(TextDataScannerStepParameter.ShouldMatchSubstring) }
        preferredZoom?.let { add(TextDataScannerStepParameter.PreferredZoom) }
        aspectRatio?.let { add(TextDataScannerStepParameter.AspectRatio) }
        unzoomedFinderHeight?.let { add(TextDataScannerStepParameter.UnzoomedFinderHeight) }
        allowedSymbols?.let { add(TextDataScannerStepParameter.AllowedSymbols) }
        significantShakeDelay?.let { add(TextDataScannerStepParameter.SignificantShakeDelay) }
    }
}
