/*
 * The check recognizer's JSON configuration; its iterator names every field. Every value is
 * optional.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * Holds the check recognizer's settings as nullable properties that default to null, where null
 * means "not set". The class is internal, so code outside the module reaches it only through
 * CheckRecognizerConfiguration: its public no-argument constructor passes an empty instance, and
 * fromJson fills one through Gson. With all parameters defaulted, Kotlin generates the no-argument
 * constructor Gson can use, so keys missing from the JSON stay null. Parcelize lets the
 * configuration travel in an intent.
 */
@Parcelize
internal data class CheckRecognizerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedCheckStandards: List<JsonCheckStandard>? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var captureHighResolutionImage: Boolean? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var userGuidanceStringValues: JsonCheckUserGuidanceStrings? = null,
    var useButtonsAllCaps: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable
