/*
 * Holds the styling for the screen shown when camera permission is missing: status bar mode,
 * background and icon colors, the icon, two buttons, and a title and explanation text. An instance
 * can be built from the primary-constructor defaults, from a string-keyed map, or from a
 * JSONObject that is first flattened into such a map. Any key absent from the map takes the same
 * default as the primary constructor. toJson writes every field under the key the map constructor
 * reads it from.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary-constructor properties, so all eight
 * fields are carried in a Parcel.
 */
@Immutable
@Parcelize
data class CameraPermissionScreen(
    var statusBarMode: StatusBarMode = StatusBarMode.DARK,
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    var iconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    var icon: IconStyle = IconStyle(visible = true, GalleroColor("?sbColorOnSurface", false)),
    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(
        text = "Grant permission",
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
        foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
    ),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "Close",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
    ),
    var enableCameraTitle: StyledText = StyledText(
        text = "Camera permission denied!",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    var enableCameraExplanation: StyledText = StyledText(
        text = "Please allow the usage of the camera to start the scanning process.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false),
    ),
) : Parcelable {

    /**
     * Keys are tested with containsKey only, so a present key must hold the right type or its cast
     * throws. statusBarMode and the two colors need strings, and the other keys need nested maps.
     * For example, a map holding just closeButton gets a parsed close button and defaults for the
     * other seven fields.
     */
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.DARK,
        background = if (source.containsKey("background")) GalleroColor(source["background"] as String, false) else GalleroColor("?sbColorSurface", false),
        iconBackground = if (source.containsKey("iconBackground")) GalleroColor(source["iconBackground"] as String, false) else GalleroColor("?sbColorOutline", false),
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(visible = true, GalleroColor("?sbColorOnSurface", false)),
        enableCameraButton = if (source.containsKey("enableCameraButton")) {
            // A present key replaces the whole default button with whatever ButtonConfiguration
            // builds from the nested map; it does not merge with the default one property at a
            // time.
            ButtonConfiguration(source["enableCameraButton"] as Map<String, Any?>)
        } else {
            // This default repeats the primary-constructor default and must stay in step with it,
            // or an empty map and a no-argument construction would give different screens.
            ButtonConfiguration(
                text = "Grant permission",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                )
            )
        },
        closeButton = if (source.containsKey("closeButton")) {
            ButtonConfiguration(source["closeButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                text = "Close",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorPrimary", false),
                    false
                ),
            )
        },
        enableCameraTitle = if (source.containsKey("enableCameraTitle")) {
            StyledText(source["enableCameraTitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "Camera permission denied!",
                color = GalleroColor("?sbColorOnSurface", false),
            )
        },
        enableCameraExplanation = if (source.containsKey("enableCameraExplanation")) {
            StyledText(source["enableCameraExplanation"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "Please allow the usage of the camera to start the scanning process.",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            )
        },
    )

    /**
     * Delegates through toMap, so missing JSON keys fall back to the same defaults as missing map
     * keys.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Always writes all eight keys, each through its value's own toJson, so the output never
     * depends on the reader's defaults.
     */
    fun toJson(): JSONObject  = JSONObject().apply {
        put("statusBarMode", statusBarMode.toJson())
        put("background", background.toJson())
        put("iconBackground", iconBackground.toJson())
        put("icon", icon.toJson())
        put("enableCameraButton", enableCameraButton.toJson())
        put("closeButton", closeButton.toJson())
        put("enableCameraTitle", enableCameraTitle.toJson())
        put("enableCameraExplanation", enableCameraExplanation.toJson())
    }

    /**
     * default() returns a fresh all-defaults instance on each call, and JvmStatic lets Java call
     * it without going through Companion.
     */
    companion object {
        @JvmStatic
        fun default() = CameraPermissionScreen()
    }
}
