/*
 * Holds a bar button's settings (visibility, title, accessibility text, background, icon) and
 * converts them to and from JSON. A JSONObject is turned into a map by toMap, and the map
 * constructor fills each field. Any absent key gets the same default as the primary constructor,
 * and toJson writes the same keys back.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** Config for a bar button. */
@Immutable @Parcelize
data class BarButtonConfiguration(
    /** Whether this bar button is visible or hidden, key `visible`. */
    var visible: Boolean = true,
    /** Title text style of the bar button, key `title`. */
    var title: StyledText = StyledText(),
    /** Accessibility description, key `accessibilityDescription`. */
    var accessibilityDescription: String = "",
    /** Background style, key `background` */
    var background: BackgroundStyle = BackgroundStyle(),
    /** Icon style, key `icon` */
    var icon: IconStyle = IconStyle(),
) : Parcelable {

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Only an absent key falls back to its default; a key that is present but null or of the wrong
     * type makes its cast throw. Nested maps are handed to the child style's own map constructor.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(),
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(),
    )

    /**
     * Always writes all five keys, the same names the map constructor reads, with child styles
     * nested through their own toJson.
     */
    fun toJson(): JSONObject = JSONObject().apply{
        put("visible", visible)
        put("title", title.toJson())
        put("accessibilityDescription", accessibilityDescription)
        put("background", background.toJson())
        put("icon", icon.toJson())
    }

    companion object {
        @JvmStatic
        fun default() = BarButtonConfiguration()
    }
    
}
