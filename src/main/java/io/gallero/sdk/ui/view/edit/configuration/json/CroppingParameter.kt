/*
 * Keys for the top-level cropping JSON fields, one per property. getIterator reports the set ones
 * in this declaration order.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

enum class CroppingParameter {
    Version,
    Screen,
    CancelButtonTitle,
    HintTitle,
    HintTitleColor,
    BackgroundColor,
    RotateButtonTitle,
    ResetButtonTitle,
    DetectButtonTitle,
    DoneButtonTitle,
    RotateButtonHidden,
    DetectResetButtonHidden,
    OrientationLockMode,
    PolygonColor,
    AnchorPointsColor,
    PolygonColorMagnetic,
    PolygonLineWidth,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    BottomBarBackgroundColor,
    BottomBarButtonsColor,
    UseButtonsAllCaps,
    SwapTopBottomButtons,
    /**
     * Signals only that the nested accessibility block is present. Its contents are keyed by
     * CroppingAccessibilityConfigurationParameter.
     */
    AccessibilityConfiguration,
}
