/*
 * Describes a camera preview button that shows styled text, and converts it between Kotlin
 * objects, string-keyed maps and JSON. A JSONObject is turned into a map by toMap and passed to
 * the map constructor. That constructor fills each missing key with the same default the primary
 * constructor uses. toJson goes the other way and adds a "_type" tag. Parcelable support comes
 * from @Parcelize.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Represents a text button mode for the camera preview.
 *
 * @property accessibilityDescription Accessibility description of the camera preview button.
 * Default: '?accessibilityDescriptionCameraPreviewButton'.
 * @property style Styled text configuration for the camera preview button.
 */
@Immutable
@Parcelize
data class TextButtonMode(
    var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
    var style: StyledText = StyledText(
        text = "?cameraPreviewButtonTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    )
) : PreviewButton(), Parcelable {

    /**
     * Holds the same tag that toJson writes under "_type"; the map constructor ignores any "_type"
     * key in its input.
     */
    override val _type: String = "TextButtonMode"

    constructor(source: Map<String, Any?>) : this(
        // Retrieve accessibilityDescription if present, otherwise use default value.
        if (source.containsKey("accessibilityDescription")) {
            // If the key is present but its value is null or not a String, this cast throws
            // instead of falling back to the default.
            source["accessibilityDescription"] as String
        } else {
            "?accessibilityDescriptionCameraPreviewButton"
        },
        // Retrieve style if present, otherwise use the default StyledText object.
        if (source.containsKey("style")) {
            // A present "style" value must be a map; a JSONObject or other type here makes the
            // cast fail.
            StyledText(source["style"] as Map<String, Any?>)
        } else {
            // Must match the primary constructor's default, so an empty map yields the same values
            // as default().
            StyledText(
                text = "?cameraPreviewButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        }
    )

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Creates a JSON representation of this TextButtonMode instance.
     *
     * @return JSONObject representing this TextButtonMode.
     */
    override fun toJson(): JSONObject {
        // Writes the same keys the map constructor reads, plus "_type", with style nested as
        // StyledText's own JSON.
        return JSONObject()
            .put("_type", "TextButtonMode")
            // Put the accessibility description into the JSON object.
            .put("accessibilityDescription", accessibilityDescription)
            // Put the style configuration as a nested JSON object.
            .put("style", style.toJson())
    }

    // Companion object provides a factory method for creating a default TextButtonMode instance.
    companion object {
        /**
         * Factory method to create a TextButtonMode instance with default values.
         *
         * @return A TextButtonMode instance with default values.
         */
        @JvmStatic
        fun default(): TextButtonMode {
            // Gives the same field values as an instance built from an empty map.
            return TextButtonMode()
        }
    }
}
