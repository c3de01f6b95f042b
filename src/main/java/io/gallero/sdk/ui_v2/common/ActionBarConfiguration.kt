/*
 * Holds the look of three round action-bar buttons: flash, zoom and camera flip. It moves that
 * look between a JSON object, a string-keyed map and a Parcel. A JSON object is turned into a map
 * by toMap and passed to the map constructor, which builds each button through its own companion
 * helper. Each key is optional and falls back to the primary constructor's defaults.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class ActionBarConfiguration(
    var flashButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorWarning", false),
        activeForegroundColor = GalleroColor("#1C1B1F", false)
    ),
    var zoomButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
    ),
    var flipCameraButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
    )
) :
    Parcelable {
    companion object {

        @JvmStatic
        fun default(): ActionBarConfiguration {
            return ActionBarConfiguration()
        }

        @SuppressWarnings("unchecked")
        private fun flashButtonFrom(source: Map<String, Any?>): RoundButton {
            return if (source.containsKey("flashButton")) {
                RoundButton(source["flashButton"] as Map<String, Any?>)
            } else {
                RoundButton(
                    visible = true,
                    backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                    activeBackgroundColor = GalleroColor("?sbColorWarning", false),
                    activeForegroundColor = GalleroColor("#1C1B1F",false)
                )
            }
        }
        @SuppressWarnings("unchecked")
        private fun zoomButtonFrom(source: Map<String, Any?>): RoundButton {
            return if (source.containsKey("zoomButton")) {
                RoundButton(source["zoomButton"] as Map<String, Any?>)
            } else {
                RoundButton(
                    visible = true,
                    backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                    activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    activeForegroundColor = GalleroColor("?sbColorOnPrimary",false)
                )
            }
        }

        @SuppressWarnings("unchecked")
        private fun flipCameraButtonFrom(source: Map<String, Any?>): RoundButton {
            return if (source.containsKey("flipCameraButton")) {
                RoundButton(source["flipCameraButton"] as Map<String, Any?>)
            } else {
                RoundButton(
                    visible = true,
                    backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                    activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                    activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
                )
            }
        }
    }

    /**
     * Each helper reads only its own key, so unknown keys are ignored and an empty map gives the
     * same result as default().
     */
    constructor(source: Map<String, Any?>) : this(
        flashButtonFrom(source),
        zoomButtonFrom(source),
        flipCameraButtonFrom(source),
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes the same keys the map constructor reads, each holding the button's own JSON.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("flashButton", flashButton.toJson())
        json.put("zoomButton", zoomButton.toJson())
        json.put("flipCameraButton", flipCameraButton.toJson())
        return json
    }

    /**
     * 0 tells Parcel that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
