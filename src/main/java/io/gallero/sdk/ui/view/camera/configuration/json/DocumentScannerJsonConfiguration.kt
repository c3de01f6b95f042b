/*
 * Reports which options of a scanner JSON configuration, and of its nested accessibility
 * configuration, actually carry a value, as lists of parameter enum constants. Each getIterator
 * reads every property once and keeps a constant only when that property is non-null. It returns a
 * new List in the fixed order written here, not sorted by name. Any non-null value counts, so
 * false or zero is reported like any other value. The nested accessibility block appears as a
 * single AccessibilityConfiguration entry, and its own fields are listed by calling getIterator on
 * that object.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

// Lists the parameters that are set (non-null) in this configuration
internal fun DocumentScannerJsonConfiguration.getIterator() = listOfNotNull(
    if (version != null) DocumentScannerParameter.Version else null,
    if (screen != null) DocumentScannerParameter.Screen else null,
    if (acceptedAngleScore != null) DocumentScannerParameter.AcceptedAngleScore else null,
    if (acceptedSizeScore != null) DocumentScannerParameter.AcceptedSizeScore else null,
    if (acceptedBrightnessThreshold != null) DocumentScannerParameter.AcceptedBrightnessThreshold else null,
    if (autoSnappingButtonHidden != null) DocumentScannerParameter.AutoSnappingButtonHidden else null,
    if (autoSnappingButtonTitle != null) DocumentScannerParameter.AutoSnappingButtonTitle else null,
    if (autoSnappingEnabled != null) DocumentScannerParameter.AutoSnappingEnabled else null,
    if (autoSnappingSensitivity != null) DocumentScannerParameter.AutoSnappingSensitivity else null,
    if (bottomBarBackgroundColor != null) DocumentScannerParameter.BottomBarBackgroundColor else null,
    if (bottomBarButtonsColor != null) DocumentScannerParameter.BottomBarButtonsColor else null,
    if (cameraModule != null) DocumentScannerParameter.CameraModule else null,
    if (cameraBackgroundColor != null) DocumentScannerParameter.CameraBackgroundColor else null,
    if (cameraPreviewMode != null) DocumentScannerParameter.CameraPreviewMode else null,
    if (touchToFocusEnabled != null) DocumentScannerParameter.TouchToFocusEnabled else null,
    if (cancelButtonTitle != null) DocumentScannerParameter.CancelButtonTitle else null,
    if (defaultPageFilter != null) DocumentScannerParameter.DefaultPageFilter else null,
    if (enableCameraButtonTitle != null) DocumentScannerParameter.EnableCameraButtonTitle else null,
    if (enableCameraExplanationText != null) DocumentScannerParameter.EnableCameraExplanationText else null,
    if (flashButtonHidden != null) DocumentScannerParameter.FlashButtonHidden else null,
    if (flashButtonTitle != null) DocumentScannerParameter.FlashButtonTitle else null,
    if (flashEnabled != null) DocumentScannerParameter.FlashEnabled else null,
    if (forceUserGuidance != null) DocumentScannerParameter.ForceUserGuidance else null,
    if (ignoreBadAspectRatio != null) DocumentScannerParameter.IgnoreBadAspectRatio else null,
    if (imageScale != null) DocumentScannerParameter.ImageScale else null,
    if (multiPageButtonHidden != null) DocumentScannerParameter.MultiPageButtonHidden else null,
    if (multiPageButtonTitle != null) DocumentScannerParameter.MultiPageButtonTitle else null,
    if (multiPageEnabled != null) DocumentScannerParameter.MultiPageEnabled else null,
    if (orientationLockMode != null) DocumentScannerParameter.OrientationLockMode else null,
    if (pageCounterButtonTitle != null) DocumentScannerParameter.PageCounterButtonTitle else null,
    if (photoQualityPrioritization != null) DocumentScannerParameter.PhotoQualityPrioritization else null,
    if (polygonBackgroundColor != null) DocumentScannerParameter.PolygonBackgroundColor else null,
    if (polygonBackgroundColorOK != null) DocumentScannerParameter.PolygonBackgroundColorOK else null,
    if (polygonColor != null) DocumentScannerParameter.PolygonColor else null,
    if (polygonColorOK != null) DocumentScannerParameter.PolygonColorOK else null,
    if (polygonLineWidth != null) DocumentScannerParameter.PolygonLineWidth else null,
    if (polygonCornerRadius != null) DocumentScannerParameter.PolygonCornerRadius else null,
    if (polygonAutoSnapProgressColor != null) DocumentScannerParameter.PolygonAutoSnapProgressColor else null,
    if (polygonAutoSnapProgressLineWidth != null) DocumentScannerParameter.PolygonAutoSnapProgressLineWidth else null,
    if (polygonAutoSnapProgressEnabled != null) DocumentScannerParameter.PolygonAutoSnapProgressEnabled else null,
    if (requiredAspectRatios != null) DocumentScannerParameter.RequiredAspectRatios else null,
    if (shutterButtonAutoInnerColor != null) DocumentScannerParameter.ShutterButtonAutoInnerColor else null,
    if (shutterButtonAutoOuterColor != null) DocumentScannerParameter.ShutterButtonAutoOuterColor else null,
    if (shutterButtonManualInnerColor != null) DocumentScannerParameter.ShutterButtonManualInnerColor else null,
    if (shutterButtonManualOuterColor != null) DocumentScannerParameter.ShutterButtonManualOuterColor else null,
    if (textHintBadAngles != null) DocumentScannerParameter.TextHintBadAngles else null,
    if (textHintBadAspectRatio != null) DocumentScannerParameter.TextHintBadAspectRatio else null,
    if (textHintNothingDetected != null) DocumentScannerParameter.TextHintNothingDetected else null,
    if (textHintOffCenter != null) DocumentScannerParameter.TextHintOffCenter else null,
    if (textHintOK != null) DocumentScannerParameter.TextHintOK else null,
    if (textHintTooDark != null) DocumentScannerParameter.TextHintTooDark else null,
    if (textHintTooNoisy != null) DocumentScannerParameter.TextHintTooNoisy else null,
    if (textHintTooSmall != null) DocumentScannerParameter.TextHintTooSmall else null,
    if (topBarBackgroundColor != null) DocumentScannerParameter.TopBarBackgroundColor else null,
    if (topBarButtonsActiveColor != null) DocumentScannerParameter.TopBarButtonsActiveColor else null,
    if (topBarButtonsInactiveColor != null) DocumentScannerParameter.TopBarButtonsInactiveColor else null,
    if (userGuidanceBackgroundColor != null) DocumentScannerParameter.UserGuidanceBackgroundColor else null,
    if (userGuidanceTextColor != null) DocumentScannerParameter.UserGuidanceTextColor else null,
    if (userGuidanceFontSize != null) DocumentScannerParameter.UserGuidanceFontSize else null,
    if (documentImageSizeLimit != null) DocumentScannerParameter.DocumentImageSizeLimit else null,
    if (shutterButtonHidden != null) DocumentScannerParameter.ShutterButtonHidden else null,
    if (maxNumberOfPages != null) DocumentScannerParameter.MaxNumberOfPages else null,
    if (useButtonsAllCaps != null) DocumentScannerParameter.UseButtonsAllCaps else null,
    if (accessibilityConfiguration != null) DocumentScannerParameter.AccessibilityConfiguration else null
)

/**
 * Lists the set accessibility fields in the declaration order of
 * DocumentScannerAccessibilityConfigurationParameter. For example, if only
 * cancelButtonAccessibilityHint and shutterButtonAccessibilityLabel are non-null, the result is
 * [CancelButtonAccessibilityHint, ShutterButtonAccessibilityLabel]. With all twelve fields null
 * the result is an empty list, and with all twelve set it holds every constant. The list is a
 * snapshot, so later changes to the configuration do not alter a list already returned.
 */
internal fun JsonDocumentScannerAccessibilityConfiguration.getIterator() = listOfNotNull(
    if (flashButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel else null,
    if (flashButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint else null,
    if (multiPageButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityLabel else null,
    if (multiPageButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityHint else null,
    if (autoSnappingButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityLabel else null,
    if (autoSnappingButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityHint else null,
    if (cancelButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel else null,
    if (cancelButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint else null,
    if (pageCounterButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.PageCounterButtonAccessibilityLabel else null,
    if (pageCounterAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.PageCounterAccessibilityHint else null,
    if (shutterButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel else null,
    if (shutterButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint else null,
)
