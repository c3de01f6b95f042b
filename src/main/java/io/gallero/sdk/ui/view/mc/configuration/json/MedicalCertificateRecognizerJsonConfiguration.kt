/*
 * The medical certificate scanner's JSON configuration: every value is optional and unset values
 * keep the screen's defaults.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so that newIntent can put it into the intent bundle. Fields absent from the JSON stay
 * null, which the configuration helper treats as not set. Every field is a var, so values can also
 * be set one by one after construction.
 */
@Parcelize
data class MedicalCertificateRecognizerJsonConfiguration(
    var cameraModule: JsonCameraModule? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var errorDialogTitle: String? = null,
    var errorDialogMessage: String? = null,
    var errorDialogOkButtonTitle: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var recognizeBarcode: Boolean? = null,
    var recognizePatientInfo: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var userGuidanceStrings: JsonMedicalCertificateUserGuidanceStrings? = null,
) : Parcelable

/**
 * Each string is optional on its own. The configuration helper fills a missing one from the
 * bundled resources, but only when this object itself is present.
 */
@Parcelize
data class JsonMedicalCertificateUserGuidanceStrings(
    var startScanning: String? = null,
    var scanning: String? = null,
    var capturing: String? = null,
    var processing: String? = null,
) : Parcelable
