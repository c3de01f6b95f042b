/*
 * The whole barcode scanner: the use case (single, multiple, find and pick) and the settings the
 * three share (camera, recognizer, timeouts, sound, finder, bars, permission screen, colours and
 * texts). Read from the JSON the wrapper gets; each field name is its JSON key.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The cameraPermission default keeps each part of the CameraPermissionScreen defaults and swaps in
 * only its text; the useCase default is single scanning, the mode SingleScanningUseCaseViewModel
 * casts to.
 */
@Immutable
@Parcelize
data class BarcodeScannerConfiguration(
    var palette: Palette = Palette(),
    var localization: BarcodeTextLocalization = BarcodeTextLocalization(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
    var topBar: TopBarConfiguration = TopBarConfiguration(
        title = StyledText(false, "?topBarTitle", GalleroColor("?sbColorOnPrimary", false)),
        cancelButton = ButtonConfiguration(
            text = "?topBarCancelButtonTitle",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
    ),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(),
    var userGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?userGuidance", color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(
        enableCameraButton = CameraPermissionScreen().enableCameraButton.copy(text = "?cameraPermissionEnableCameraButtonTitle"),
        closeButton = CameraPermissionScreen().closeButton.copy(text = "?cameraPermissionCloseButtonTitle"),
        enableCameraTitle = CameraPermissionScreen().enableCameraTitle.copy(text = "?cameraPermissionEnableCameraTitle"),
        enableCameraExplanation = CameraPermissionScreen().enableCameraExplanation.copy(text = "?cameraPermissionEnableCameraExplanation"),
    ),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var recognizerConfiguration: BarcodeRecognizerConfiguration = BarcodeRecognizerConfiguration(),
    var useCase: BarcodeUseCase = SingleScanningMode(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var timeouts: Timeouts = Timeouts(),
) : Parcelable {
    // Every present key replaces its whole field with an object built from that field's own
    // defaults; an absent key, or one of the wrong type, keeps the default above.
    constructor(source: Map<String, Any?>) : this() {
        source.obj("palette")?.let { palette = Palette(it) }
        source.obj("localization")?.let { localization = BarcodeTextLocalization(it) }
        // Read as a string through color(); any other type keeps the default background.
        source.color("backgroundColor")?.let { backgroundColor = it }
        source.obj("topBar")?.let { topBar = TopBarConfiguration(it) }
        source.obj("actionBar")?.let { actionBar = ActionBarConfiguration(it) }
        source.obj("viewFinder")?.let { viewFinder = ViewFinderConfiguration(it) }
        source.obj("userGuidance")?.let { userGuidance = UserGuidanceConfiguration(it) }
        source.obj("cameraPermission")?.let { cameraPermission = CameraPermissionScreen(it) }
        source.obj("cameraConfiguration")?.let { cameraConfiguration = CameraConfiguration(it) }
        source.obj("recognizerConfiguration")?.let { recognizerConfiguration = BarcodeRecognizerConfiguration(it) }
        // The map goes to BarcodeUseCase, and what it builds replaces the default single mode; a
        // view model for the wrong mode throws on its cast.
        source.obj("useCase")?.let { useCase = BarcodeUseCase(it) }
        source.obj("sound")?.let { sound = Sound(it) }
        source.obj("vibration")?.let { vibration = Vibration(it) }
        source.obj("timeouts")?.let { timeouts = Timeouts(it) }
    }

    // Converts the JSON to a map, then reads it as above.
    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        // Gives the same value as the no-argument constructor; @JvmStatic lets Java call it on the
        // class.
        @JvmStatic
        fun default() = BarcodeScannerConfiguration()
    }
}
