/*
 * Describes a text label with visibility, content, color and shadow, and converts it to and from
 * JSON. Colors travel as RGBA strings: the map constructor reads them with isArgb false and toJson
 * writes toRgba. For example, "#FFFFFF80" is stored as "#80FFFFFF" and written back as
 * "#FFFFFF80".
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
public data class StyledText(
    var visible: Boolean = true,
    var text: String = "",
    var color: GalleroColor = GalleroColor(color = "#FFFFFF", isArgb = false),
    var useShadow: Boolean = false,
) : Parcelable {
    public companion object {
        @JvmStatic
        public fun default_(): StyledText = StyledText()
    }

    public constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        text = if (source.containsKey("text")) source["text"] as String else "",
        color = if (source.containsKey("color")) {
            // A reference starting with "?" passes through unchanged and is resolved later against
            // the theme.
            GalleroColor(color = source["color"] as String, isArgb = false)
        } else {
            // The default "#FFFFFF" has no alpha pair, so it is stored as it is and draws as
            // opaque white.
            GalleroColor(color = "#FFFFFF", isArgb = false)
        },
        useShadow = if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false,
    )

    public constructor(json: JSONObject) : this(json.toMap())

    public fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("visible", visible)
        jsonObject.put("text", text)
        // A reference color is written back unchanged, because toRgba only reorders nine-character
        // hex.
        jsonObject.put("color", color.toJson())
        jsonObject.put("useShadow", useShadow)
        return jsonObject
    }
}
