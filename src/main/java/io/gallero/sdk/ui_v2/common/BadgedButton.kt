/*
 * A round icon button with a count badge (the barcode list button): visibility, button colours
 * and badge colours, read from and written to the configuration JSON under the field names.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Defaults: visible, with an sbColorOnPrimary foreground on sbColorSurfaceHigh, and a badge in
 * sbColorSurface with sbColorPrimary text. Every colour is a "?" reference into Palette.
 */
@Immutable
@Parcelize
data class BadgedButton(
    var visible: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var badgeBackgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var badgeForegroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
) : Parcelable {
    /**
     * Starts from the defaults. Each key is used only if it holds the right type, Boolean for
     * visible and String for the colours, so a missing, null or mistyped value keeps the default
     * without an error. A colour string such as "?sbColorPrimary" becomes GalleroColor(it, false).
     */
    constructor(source: Map<String, Any?>) : this() {
        (source["visible"] as? Boolean)?.let { visible = it }
        (source["backgroundColor"] as? String)?.let { backgroundColor = GalleroColor(it, false) }
        (source["foregroundColor"] as? String)?.let { foregroundColor = GalleroColor(it, false) }
        (source["badgeBackgroundColor"] as? String)?.let { badgeBackgroundColor = GalleroColor(it, false) }
        (source["badgeForegroundColor"] as? String)?.let { badgeForegroundColor = GalleroColor(it, false) }
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes the five fields under the keys the constructor reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible); put("backgroundColor", backgroundColor.toJson()); put("foregroundColor", foregroundColor.toJson())
        put("badgeBackgroundColor", badgeBackgroundColor.toJson()); put("badgeForegroundColor", badgeForegroundColor.toJson())
    }
}
