/*
 * Reports which fields a parsed cropping JSON configuration actually sets, so a consumer can walk
 * only the present values instead of checking every nullable property. Each function builds its
 * list with listOfNotNull. Every takeIf gives its enum constant when the matching field is
 * non-null and null otherwise, and the nulls are dropped. The JvmName annotation fixes the name of
 * the Java-visible class that holds these top-level functions.
 */
@file:JvmName("CroppingJsonConfigurationKt")

package io.gallero.sdk.ui.view.edit.configuration.json

/**
 * The result follows the order of the arguments here, which matches the declaration order of
 * CroppingParameter, and each key appears at most once. Example: a configuration with only version
 * and polygonColor set gives [Version, PolygonColor], and one with nothing set gives an empty
 * list. A new field needs both a new constant and a new line here, or it is never reported.
 * AccessibilityConfiguration only signals that the nested object exists, and the overload below
 * lists that object's own fields.
 */
fun CroppingJsonConfiguration.getIterator(): List<CroppingParameter> = listOfNotNull(
    CroppingParameter.Version.takeIf { version != null },
    CroppingParameter.Screen.takeIf { screen != null },
    CroppingParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
    CroppingParameter.HintTitle.takeIf { hintTitle != null },
    CroppingParameter.HintTitleColor.takeIf { hintTitleColor != null },
    CroppingParameter.BackgroundColor.takeIf { backgroundColor != null },
    CroppingParameter.RotateButtonTitle.takeIf { rotateButtonTitle != null },
    CroppingParameter.ResetButtonTitle.takeIf { resetButtonTitle != null },
    CroppingParameter.DetectButtonTitle.takeIf { detectButtonTitle != null },
    CroppingParameter.DoneButtonTitle.takeIf { doneButtonTitle != null },
    CroppingParameter.RotateButtonHidden.takeIf { rotateButtonHidden != null },
    CroppingParameter.DetectResetButtonHidden.takeIf { detectResetButtonHidden != null },
    CroppingParameter.OrientationLockMode.takeIf { orientationLockMode != null },
    CroppingParameter.PolygonColor.takeIf { polygonColor != null },
    CroppingParameter.AnchorPointsColor.takeIf { anchorPointsColor != null },
    CroppingParameter.PolygonColorMagnetic.takeIf { polygonColorMagnetic != null },
    CroppingParameter.PolygonLineWidth.takeIf { polygonLineWidth != null },
    CroppingParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
    CroppingParameter.TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
    CroppingParameter.BottomBarBackgroundColor.takeIf { bottomBarBackgroundColor != null },
    CroppingParameter.BottomBarButtonsColor.takeIf { bottomBarButtonsColor != null },
    CroppingParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
    CroppingParameter.SwapTopBottomButtons.takeIf { swapTopBottomButtons != null },
    CroppingParameter.AccessibilityConfiguration.takeIf { accessibilityConfiguration != null },
)

/**
 * The same scheme applies to the nested accessibility block. For example, a block with only
 * doneButtonAccessibilityHint set yields [DoneButtonAccessibilityHint].
 */
fun JsonCroppingAccessibilityConfiguration.getIterator(): List<CroppingAccessibilityConfigurationParameter> = listOfNotNull(
    CroppingAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel.takeIf { cancelButtonAccessibilityLabel != null },
    CroppingAccessibilityConfigurationParameter.CancelButtonAccessibilityHint.takeIf { cancelButtonAccessibilityHint != null },
    CroppingAccessibilityConfigurationParameter.DoneButtonAccessibilityLabel.takeIf { doneButtonAccessibilityLabel != null },
    CroppingAccessibilityConfigurationParameter.DoneButtonAccessibilityHint.takeIf { doneButtonAccessibilityHint != null },
    CroppingAccessibilityConfigurationParameter.DetectButtonAccessibilityLabel.takeIf { detectButtonAccessibilityLabel != null },
    CroppingAccessibilityConfigurationParameter.DetectButtonAccessibilityHint.takeIf { detectButtonAccessibilityHint != null },
    CroppingAccessibilityConfigurationParameter.ResetButtonAccessibilityLabel.takeIf { resetButtonAccessibilityLabel != null },
    CroppingAccessibilityConfigurationParameter.ResetButtonAccessibilityHint.takeIf { resetButtonAccessibilityHint != null },
    CroppingAccessibilityConfigurationParameter.RotateButtonAccessibilityLabel.takeIf { rotateButtonAccessibilityLabel != null },
    CroppingAccessibilityConfigurationParameter.RotateButtonAccessibilityHint.takeIf { rotateButtonAccessibilityHint != null },
)
