/*
 * Describes a round button's visibility, its accessibility text and four colours for the normal
 * and pressed states, and converts it to and from maps and JSON. Both map and JSON input end in
 * the map constructor, which fills missing keys with defaults, and toJson writes each property
 * under the key that constructor reads. The same default colour strings appear in the primary
 * constructor, in default() and in the map constructor, so a changed default must be changed in
 * all three.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap

/**
 * @property visible Shows or hides the button.
 * @property accessibilityDescription Accessibility description.
 * @property backgroundColor Button's background color.
 * @property foregroundColor Button's foreground color.
 * @property activeBackgroundColor Button's background color when the user has pressed it.
 * @property activeForegroundColor Button's foreground color when the user has pressed it.
 */
@kotlinx.parcelize.Parcelize @Immutable
data class RoundButton (
    var visible: Boolean = true,
    var accessibilityDescription: String = "",
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false)
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): RoundButton =
                 RoundButton(
                    visible=true,
                    accessibilityDescription="",
                    backgroundColor=GalleroColor("#0000007A", false),
                    foregroundColor=GalleroColor("#FFFFFF", false),
                    activeBackgroundColor=GalleroColor("#FFCE5C", false),
                    activeForegroundColor=GalleroColor("#1C1B1F", false),
                )
    }

    /**
     * Colours arrive as plain strings, and each is wrapped in GalleroColor with false as the
     * second argument. For example, a map holding only "visible" set to false gives a hidden
     * button with all four default colours. A key that is present but holds null or a value of the
     * wrong type makes its cast throw instead of falling back to the default.
     */
    constructor(map: Map<String, Any?>):
            this(
                visible = if (map.containsKey("visible")) map["visible"] as Boolean else true,
                accessibilityDescription = if (map.containsKey("accessibilityDescription")) map["accessibilityDescription"] as String else "",
                backgroundColor          = if (map.containsKey("backgroundColor")) GalleroColor(map["backgroundColor"] as String, false) else GalleroColor("#0000007A", false),
                foregroundColor          = if (map.containsKey("foregroundColor")) GalleroColor(map["foregroundColor"] as String, false) else GalleroColor("#FFFFFF", false),
                activeBackgroundColor    = if (map.containsKey("activeBackgroundColor")) GalleroColor(map["activeBackgroundColor"] as String, false) else GalleroColor("#FFCE5C", false),
                activeForegroundColor    = if (map.containsKey("activeForegroundColor")) GalleroColor(map["activeForegroundColor"] as String, false) else GalleroColor("#1C1B1F", false)
            )

    constructor(json: org.json.JSONObject): this(json.toMap())

    /**
     * Always writes all six keys, including ones still at their defaults, and turns each colour
     * into JSON through GalleroColor.toJson.
     */
    fun toJson(): org.json.JSONObject = org.json.JSONObject().apply {
        put("visible", visible)
        put("accessibilityDescription", accessibilityDescription)
        put("backgroundColor", backgroundColor.toJson())
        put("foregroundColor", foregroundColor.toJson())
        put("activeBackgroundColor", activeBackgroundColor.toJson())
        put("activeForegroundColor", activeForegroundColor.toJson())
    }
}
