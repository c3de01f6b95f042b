/*
 * Holds one popup menu entry's label, accessibility text and icon, and converts it to and from a
 * string-keyed map or JSON. The JSON constructor flattens its input to a map and passes it to the
 * map constructor, and toJson writes every property back under the same keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap

/**
 * @property title Item's text label.
 * @property accessibilityDescription Accessibility description.
 * @property icon Item's icon style.
 */
@kotlinx.parcelize.Parcelize @Immutable
data class PopupMenuItem (
    var title: StyledText = StyledText(),
    var accessibilityDescription: String = "",
    var icon: IconStyle = IconStyle()
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): PopupMenuItem =
            PopupMenuItem(
                title = StyledText(),
                accessibilityDescription = "",
                icon = IconStyle(),
            )
    }

    /**
     * Each key is read only when it is present, and an absent key gets the same default as the
     * primary constructor. A key that is present but holds null or another type makes its cast
     * throw instead of falling back to the default.
     */
    constructor(map: Map<String, Any?>):
            this(
                title = if (map.containsKey("title")) StyledText(map["title"] as Map<String, Any?>) else StyledText(),
                accessibilityDescription = if (map.containsKey("accessibilityDescription")) map["accessibilityDescription"] as String else "",
                icon      = if (map.containsKey("icon")) IconStyle(map["icon"] as Map<String, Any?>) else IconStyle()
            )

    constructor(json: org.json.JSONObject): this(json.toMap())

    fun toJson(): org.json.JSONObject = org.json.JSONObject().apply {
        put("title", title.toJson())
        put("accessibilityDescription", accessibilityDescription)
        put("icon", icon.toJson())
    }
}
