/*
 * The crop editor's JSON configuration; its iterator names every field. Every value is optional.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * All fields are optional vars that default to null, so Gson leaves any key missing from the JSON
 * as null, and CroppingActivity then keeps the layout's value for it. Being Parcelable lets the
 * whole object sit in the intent bundle under CUSTOM_CONFIGURATION. polygonLineWidth is a Double
 * that the activity narrows to Float. detectResetButtonHidden controls the detect and reset
 * buttons together.
 */
@Parcelize
data class CroppingJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cancelButtonTitle: String? = null,
    var hintTitle: String? = null,
    var hintTitleColor: JsonColor? = null,
    var backgroundColor: JsonColor? = null,
    var rotateButtonTitle: String? = null,
    var resetButtonTitle: String? = null,
    var detectButtonTitle: String? = null,
    var doneButtonTitle: String? = null,
    var rotateButtonHidden: Boolean? = null,
    var detectResetButtonHidden: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var polygonColor: JsonColor? = null,
    var anchorPointsColor: JsonColor? = null,
    var polygonColorMagnetic: JsonColor? = null,
    var polygonLineWidth: Double? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var bottomBarBackgroundColor: JsonColor? = null,
    var bottomBarButtonsColor: JsonColor? = null,
    var useButtonsAllCaps: Boolean? = null,
    var swapTopBottomButtons: Boolean? = null,
    var accessibilityConfiguration: JsonCroppingAccessibilityConfiguration? = null,
) : Parcelable

/**
 * A JSON object under accessibilityConfiguration fills this class, and being Parcelable lets it
 * travel along with its parent configuration.
 */
@Parcelize
data class JsonCroppingAccessibilityConfiguration(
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
) : Parcelable
