/*
 * Describes a user guidance hint made of an icon, a title and a background, plus a visibility
 * flag, which can be parcelled or built from a map or JSON. The JSON constructor turns the object
 * into a map and delegates to the map constructor, which uses the primary defaults for missing
 * keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import org.json.JSONObject

import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class IconUserGuidanceConfiguration(
    var visible: Boolean = true,
    var icon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    var title: StyledText = StyledText(
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var background: BackgroundStyle = BackgroundStyle(
        fillColor = GalleroColor("?sbColorSurfaceLow", false)
    )
) : Parcelable {

    companion object {
        @JvmStatic fun default() = IconUserGuidanceConfiguration()
    }

    /**
     * Only an absent key selects the default; a key present with null or a wrong type makes its
     * cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if ("visible" in source) source["visible"] as Boolean else true,
        icon = if ("icon" in source) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        title = if ("title" in source) {
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(color = GalleroColor("?sbColorOnPrimary", false))
        },
        background = if ("background" in source) {
            BackgroundStyle(source["background"] as Map<String, Any?>)
        } else {
            BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false))
        },
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible); put("icon", icon.toJson())
        put("title", title.toJson()); put("background", background.toJson())
    }
}
