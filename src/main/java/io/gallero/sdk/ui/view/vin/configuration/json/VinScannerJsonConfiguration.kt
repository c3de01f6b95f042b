/*
 * Holds a VIN scanner screen's settings as one mutable record: colors, camera, preview and
 * orientation modes, button titles and texts, frame-count thresholds, an OCR resolution limit and
 * a shake delay. Every property is nullable and defaults to null, so a record built from partial
 * input carries only the values that were set. The object can be copied, compared and passed
 * between Android components.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

@Parcelize
data class VinScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHintColor: JsonColor? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int? = null,
    var maximumNumberOfAccumulatedFrames: Int? = null,
    var ocrResolutionLimit: Long? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var aspectRatio: JsonAspectRatio? = null,
    var guidanceText: String? = null,
    var significantShakeDelay: Long? = null,
) : Parcelable

/*
 * Turns a VIN scanner JSON configuration into the list of parameters it actually sets. The
 * extension property checks each nullable property of VinScannerJsonConfiguration and keeps the
 * matching VinScannerParameter constant only when that property is non-null. Callers can then walk
 * just the supplied settings instead of testing every field themselves. The list follows the
 * declaration order of VinScannerParameter, so each constant appears at most once.
 */

/**
 * A new list is built on each read. If all properties are null, the result is empty. If only
 * screen and flashEnabled are set, the result is [Screen, FlashEnabled], because listOfNotNull
 * drops every takeIf that returned null.
 */
internal val VinScannerJsonConfiguration.iterator: List<VinScannerParameter>
    get() = listOfNotNull(
        VinScannerParameter.Version.takeIf { version != null },
        VinScannerParameter.Screen.takeIf { screen != null },
        VinScannerParameter.CameraModule.takeIf { cameraModule != null },
        VinScannerParameter.CameraOverlayColor.takeIf { cameraOverlayColor != null },
        VinScannerParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
        VinScannerParameter.EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
        VinScannerParameter.EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
        VinScannerParameter.FinderLineColor.takeIf { finderLineColor != null },
        VinScannerParameter.FinderLineWidth.takeIf { finderLineWidth != null },
        VinScannerParameter.FinderTextHintColor.takeIf { finderTextHintColor != null },
        VinScannerParameter.FlashEnabled.takeIf { flashEnabled != null },
        VinScannerParameter.OrientationLockMode.takeIf { orientationLockMode != null },
        VinScannerParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
        VinScannerParameter.TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
        VinScannerParameter.TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
        VinScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult.takeIf { minimumNumberOfRequiredFramesWithEqualRecognitionResult != null },
        VinScannerParameter.MaximumNumberOfAccumulatedFrames.takeIf { maximumNumberOfAccumulatedFrames != null },
        VinScannerParameter.OcrResolutionLimit.takeIf { ocrResolutionLimit != null },
        VinScannerParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
        VinScannerParameter.ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
        VinScannerParameter.CameraPreviewMode.takeIf { cameraPreviewMode != null },
        VinScannerParameter.TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
        VinScannerParameter.AspectRatio.takeIf { aspectRatio != null },
        VinScannerParameter.GuidanceText.takeIf { guidanceText != null },
        VinScannerParameter.SignificantShakeDelay.takeIf { significantShakeDelay != null },
    )
