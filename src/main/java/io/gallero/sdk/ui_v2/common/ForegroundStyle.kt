/*
 * Describes a foreground element's icon visibility, color and shadow, read from a map or JSON
 * object and written back by toJson; Parcelize lets it pass through a Bundle.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
data class ForegroundStyle(
    var iconVisible: Boolean = true,
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    var useShadow: Boolean = false
) : Parcelable {
    /**
     * Absent keys take the primary defaults, so an empty map equals default_(); a present key of
     * the wrong type makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        iconVisible = if (source.containsKey("iconVisible")) source["iconVisible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor(
            "#FFFFFF", false
        ),
        useShadow = if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("iconVisible", iconVisible)
        put("color", color.toJson())
        put("useShadow", useShadow)
    }

    companion object {
        @JvmStatic
        fun default_() = ForegroundStyle()
    }
}
