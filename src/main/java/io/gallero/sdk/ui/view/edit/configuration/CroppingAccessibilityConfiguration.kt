/*
 * What accessibility services read for the crop editor's buttons.
 */
package io.gallero.sdk.ui.view.edit.configuration

/**
 * A label and a hint for each of the five editor buttons, all optional and null by default. The
 * fields match JsonCroppingAccessibilityConfiguration, but this class is not Parcelable.
 */
data class CroppingAccessibilityConfiguration(
    var cancelButtonAccessibilityLabel: String? = null,
    var cancelButtonAccessibilityHint: String? = null,
    var doneButtonAccessibilityLabel: String? = null,
    var doneButtonAccessibilityHint: String? = null,
    var detectButtonAccessibilityLabel: String? = null,
    var detectButtonAccessibilityHint: String? = null,
    var resetButtonAccessibilityLabel: String? = null,
    var resetButtonAccessibilityHint: String? = null,
    var rotateButtonAccessibilityLabel: String? = null,
    var rotateButtonAccessibilityHint: String? = null,
)
