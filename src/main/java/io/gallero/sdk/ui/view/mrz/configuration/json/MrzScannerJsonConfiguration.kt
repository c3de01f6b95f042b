/*
 * The MRZ scanner's JSON configuration: every value is optional and unset values keep the
 * screen's defaults.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the configuration can travel inside the intent bundle. Fields missing from the
 * JSON stay null and the helper skips them; a null successBeepEnabled keeps the beep on. Every
 * field is a var and can be changed after parsing. cameraOverlayColor and finderTextHint have no
 * counterpart in the medical certificate configuration.
 */
@Parcelize
data class MrzScannerJsonConfiguration(
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
) : Parcelable
