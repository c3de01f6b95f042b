/*
 * Converts cropping settings between SDK types and their JSON counterparts, in both directions.
 * The accessibility pair copies the ten label and hint fields one to one by name. The orientation
 * pair maps between OrientationMode and JsonOrientationLockMode.
 */
@file:JvmName("CroppingJsonExtensionsKt")

package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration

/**
 * Each field value is passed through unchanged. A field added to both types must be added here and
 * in toSdk below, or it is silently lost on conversion.
 */
fun CroppingAccessibilityConfiguration.toJson() = JsonCroppingAccessibilityConfiguration(
    cancelButtonAccessibilityLabel = cancelButtonAccessibilityLabel,
    cancelButtonAccessibilityHint = cancelButtonAccessibilityHint,
    doneButtonAccessibilityLabel = doneButtonAccessibilityLabel,
    doneButtonAccessibilityHint = doneButtonAccessibilityHint,
    detectButtonAccessibilityLabel = detectButtonAccessibilityLabel,
    detectButtonAccessibilityHint = detectButtonAccessibilityHint,
    resetButtonAccessibilityLabel = resetButtonAccessibilityLabel,
    resetButtonAccessibilityHint = resetButtonAccessibilityHint,
    rotateButtonAccessibilityLabel = rotateButtonAccessibilityLabel,
    rotateButtonAccessibilityHint = rotateButtonAccessibilityHint,
)

/**
 * This is the inverse of toJson above, so a round trip keeps every one of the ten values.
 */
fun JsonCroppingAccessibilityConfiguration.toSdk() = CroppingAccessibilityConfiguration(
    cancelButtonAccessibilityLabel = cancelButtonAccessibilityLabel,
    cancelButtonAccessibilityHint = cancelButtonAccessibilityHint,
    doneButtonAccessibilityLabel = doneButtonAccessibilityLabel,
    doneButtonAccessibilityHint = doneButtonAccessibilityHint,
    detectButtonAccessibilityLabel = detectButtonAccessibilityLabel,
    detectButtonAccessibilityHint = detectButtonAccessibilityHint,
    resetButtonAccessibilityLabel = resetButtonAccessibilityLabel,
    resetButtonAccessibilityHint = resetButtonAccessibilityHint,
    rotateButtonAccessibilityLabel = rotateButtonAccessibilityLabel,
    rotateButtonAccessibilityHint = rotateButtonAccessibilityHint,
)

/**
 * OrientationMode has only two values, so NONE is never produced here.
 */
fun OrientationMode.toJson(): JsonOrientationLockMode = when (this) {
    OrientationMode.PORTRAIT -> JsonOrientationLockMode.PORTRAIT
    OrientationMode.LANDSCAPE -> JsonOrientationLockMode.LANDSCAPE
}

/**
 * NONE has no SDK counterpart and maps to null, which is why the result is nullable. A round trip
 * therefore keeps PORTRAIT and LANDSCAPE but does not bring back NONE.
 */
fun JsonOrientationLockMode.toSdk(): OrientationMode? = when (this) {
    JsonOrientationLockMode.PORTRAIT -> OrientationMode.PORTRAIT
    JsonOrientationLockMode.LANDSCAPE -> OrientationMode.LANDSCAPE
    JsonOrientationLockMode.NONE -> null
}
