/*
 * Holds a standard button's settings (visibility, text, accessibility text, background,
 * foreground) and converts them to and from JSON. A JSONObject becomes a map through toMap, and
 * the map constructor reads each key or uses the primary constructor's default when the key is
 * missing. toJson emits the same keys, delegating nested styles to their own toJson.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** Generalised config for a standard button. */
@Immutable @Parcelize
data class ButtonConfiguration(
    /** Whether this button is visible or hidden, key `visible`. */
    var visible: Boolean = true,
    /** Text of the button, key `text`. */
    var text: String = "",
    /** Accessibility description, key `accessibilityDescription`. */
    var accessibilityDescription: String = "",
    /** Background style, key `background` */
    var background: BackgroundStyle = BackgroundStyle(),
    /** Foreground style, key `foreground` */
    var foreground: ForegroundStyle = ForegroundStyle(),
) : Parcelable {

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Defaults apply only to missing keys. A present null or mistyped value, such as "visible"
     * holding a string, throws at the cast instead of defaulting.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        text = if (source.containsKey("text")) source["text"] as String else "",
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String,Any?>) else BackgroundStyle(),
        foreground = if (source.containsKey("foreground")) ForegroundStyle(source["foreground"] as Map<String,Any?>) else ForegroundStyle(),
    )

    /**
     * Emits every field, even ones equal to the defaults, under the keys the map constructor
     * expects.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("text", text)
        put("accessibilityDescription", accessibilityDescription)
        put("background", background.toJson())
        put("foreground", foreground.toJson())
    }

    companion object {
        /**
         * Exposed as a static method for Java; it builds an instance with all default values.
         */
        @JvmStatic
        fun default() = ButtonConfiguration()
    }
    
}
