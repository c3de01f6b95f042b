/*
 * Describes the look of the zoom overlay, an overlay color plus a close button, as an immutable,
 * parcelable value. It can be built from property defaults, from a string-keyed map, or from a
 * JSONObject through that map. toJson writes the same two keys back, so a round trip through
 * toJson and the JSON constructor keeps both settings.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
data class ZoomOverlay(
    @get:JvmName("getOverlayColor")
    @set:JvmName("setOverlayColor")
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    @get:JvmName("getCloseButton")
    @set:JvmName("setCloseButton")
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "?zoomOverlayCancelButtonText",
        accessibilityDescription = "?accessibilityDescriptionZoomOverlayCancelButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
) : Parcelable {

    /**
     * Each key falls back to the same default as the primary constructor when it is absent; a key
     * that is present with a null or wrongly typed value throws a cast exception instead.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        source: Map<String, Any?>
    ) : this(
        overlayColor = if (source.containsKey("overlayColor")) {
            GalleroColor(source["overlayColor"] as String, false)
        } else {
            GalleroColor("?sbColorModalOverlay", false)
        },
        closeButton = if (source.containsKey("closeButton")) {
            ButtonConfiguration(source["closeButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                text = "?zoomOverlayCancelButtonText",
                accessibilityDescription = "?accessibilityDescriptionZoomOverlayCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            )
        }
    )

    /**
     * Delegates to the map constructor, so missing keys get the defaults.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("overlayColor", overlayColor.toJson())
        put("closeButton", closeButton.toJson())
    }

    companion object {
        /**
         * Static for Java callers; returns a fresh instance with all defaults.
         */
        @JvmStatic
        fun default() = ZoomOverlay()
    }
}
