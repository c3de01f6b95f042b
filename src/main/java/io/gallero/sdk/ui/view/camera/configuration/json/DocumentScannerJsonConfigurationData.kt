/*
 * The document scanner's JSON configuration; its iterator in DocumentScannerJsonConfiguration.kt
 * names every field. Every value is optional.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * Holds the document scanner screen's settings as nullable properties that all default to null, so
 * null means "not set". DocumentScannerConfiguration.fromJson fills an instance through Gson, and
 * its public constructor uses a default instance. Every constructor parameter has a default, so
 * Kotlin generates a no-argument constructor; Gson can use it, and keys missing from the JSON stay
 * null. Parcelize writes and reads the primary constructor properties, which lets the
 * configuration travel in an intent. A new field therefore needs a type Parcelize can handle and a
 * default of null. Being a data class, it also gets equals and copy over all the fields.
 */
@Parcelize
data class DocumentScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedAngleScore: Double? = null,
    var acceptedSizeScore: Double? = null,
    var acceptedBrightnessThreshold: Double? = null,
    var autoSnappingButtonHidden: Boolean? = null,
    var autoSnappingButtonTitle: String? = null,
    var autoSnappingEnabled: Boolean? = null,
    var autoSnappingSensitivity: Double? = null,
    var bottomBarBackgroundColor: JsonColor? = null,
    var bottomBarButtonsColor: JsonColor? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraBackgroundColor: JsonColor? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var cancelButtonTitle: String? = null,
    var defaultPageFilter: JsonImageFilterType? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var flashButtonHidden: Boolean? = null,
    var flashButtonTitle: String? = null,
    var flashEnabled: Boolean? = null,
    var forceUserGuidance: Boolean? = null,
    var ignoreBadAspectRatio: Boolean? = null,
    var imageScale: Double? = null,
    var multiPageButtonHidden: Boolean? = null,
    var multiPageButtonTitle: String? = null,
    var multiPageEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var pageCounterButtonTitle: String? = null,
    var photoQualityPrioritization: JsonCapturePhotoQualityPrioritization? = null,
    var polygonBackgroundColor: JsonColor? = null,
    var polygonBackgroundColorOK: JsonColor? = null,
    var polygonColor: JsonColor? = null,
    var polygonColorOK: JsonColor? = null,
    var polygonLineWidth: Double? = null,
    var polygonCornerRadius: Double? = null,
    var polygonAutoSnapProgressColor: JsonColor? = null,
    var polygonAutoSnapProgressLineWidth: Double? = null,
    var polygonAutoSnapProgressEnabled: Boolean? = null,
    var requiredAspectRatios: List<JsonAspectRatio>? = null,
    var shutterButtonAutoInnerColor: JsonColor? = null,
    var shutterButtonAutoOuterColor: JsonColor? = null,
    var shutterButtonManualInnerColor: JsonColor? = null,
    var shutterButtonManualOuterColor: JsonColor? = null,
    var textHintBadAngles: String? = null,
    var textHintBadAspectRatio: String? = null,
    var textHintNothingDetected: String? = null,
    var textHintOffCenter: String? = null,
    var textHintOK: String? = null,
    var textHintTooDark: String? = null,
    var textHintTooNoisy: String? = null,
    var textHintTooSmall: String? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var userGuidanceFontSize: Int? = null,
    var documentImageSizeLimit: JsonAspectRatio? = null,
    var shutterButtonHidden: Boolean? = null,
    var maxNumberOfPages: Int? = null,
    var useButtonsAllCaps: Boolean? = null,
    var accessibilityConfiguration: JsonDocumentScannerAccessibilityConfiguration? = null,
) : Parcelable
