/*
 * The barcode scanner's JSON configuration: every value is optional and unset values keep the
 * screen's defaults.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel to the screen in an intent. Every constructor parameter has a
 * default, so the class has a no-argument constructor, and Gson leaves absent keys null.
 * BarcodeCameraConfigurationHelper skips each null, so that setting keeps the screen's default.
 */
@Parcelize
data class BarcodeScannerJsonConfiguration(
    var autoCancelTimeout: Long? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var confirmationDialogEnabled: Boolean? = null,
    var delayAfterScan: Long? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var overlayEnabled: Boolean? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
) : Parcelable
