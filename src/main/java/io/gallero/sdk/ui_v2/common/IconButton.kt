/*
 * Describes an icon button's visibility, color and accessibility description; a JSON object is
 * flattened to a map, which the secondary constructor reads key by key, and toJson writes the
 * three fields back.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
data class IconButton(
    var visible: Boolean = true,
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    var accessibilityDescription: String = ""
) : Parcelable {
    /**
     * Missing keys fall back to the primary constructor's defaults, for example visible stays
     * true; a value of another type makes its cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor(
            "#FFFFFF", false
        ),
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else ""
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("color", color.toJson())
        put("accessibilityDescription", accessibilityDescription)
    }

    companion object {
        @JvmStatic
        fun default_() = IconButton()
    }
}
