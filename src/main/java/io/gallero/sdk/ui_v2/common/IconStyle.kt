/*
 * Holds an icon's visibility and color, built from defaults, a map, or a JSON object converted
 * with toMap, and serialized back by toJson.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
data class IconStyle(
    var visible: Boolean = true,
    var color: GalleroColor = GalleroColor("#FFFFFF", false)
) : Parcelable {
    /**
     * An empty map yields the same value as default_(); only the visible and color keys are read,
     * any others are ignored.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor(
            "#FFFFFF", false
        )
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("color", color.toJson())
    }

    companion object {
        @JvmStatic
        fun default_() = IconStyle()
    }
}
