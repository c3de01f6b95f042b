/*
 * Holds a badge's visibility, background and foreground colour, built from a configuration map or
 * JSON object and written back with toJson.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** A small round badge: its background and the colour of the number or mark on it. */
@Immutable
@Parcelize
data class BadgeStyle(
    var visible: Boolean = true,
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#FF000000", false), GalleroColor("?sbColorSurface", false), 2.0
    ),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnSurface", false),
) : Parcelable {
    /**
     * Unlike BadgedButton, keys are tested with containsKey and then cast with as. A present key
     * holding null or a value of the wrong type therefore throws instead of falling back. The
     * fallbacks repeat the primary constructor's defaults and must be changed together with them.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>)
        else BackgroundStyle(GalleroColor("#FF000000", false), GalleroColor("?sbColorSurface", false), 2.0),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false)
        else GalleroColor("?sbColorOnSurface", false),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible); put("background", background.toJson()); put("foregroundColor", foregroundColor.toJson())
    }
}
