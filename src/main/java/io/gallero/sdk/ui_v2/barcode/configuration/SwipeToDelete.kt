/*
 * Configures swiping on entries in the sheet's barcode list to delete them, along with the colors
 * of the delete button. It converts to and from maps and JSON in the same way as the other sheet
 * settings. Each color is built from a string with false as the second argument, both in the
 * defaults and when parsed from a map. The theme-style defaults "?sbColorNegative" and
 * "?sbColorOnPrimary" apply whenever a key is missing.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration for the swipe to delete feature of barcodes in the sheets list.
 */
@Immutable
@Parcelize
data class SwipeToDelete(
    /** Whether the resolved barcode can be deleted by swiping in the sheet's resolved barcode list.*/
    var enabled: Boolean = true,
    /** The background color of the delete button that appears when swiping.*/
    var backgroundColor: GalleroColor = GalleroColor("?sbColorNegative", false),
    /** The color of the icon of the delete button that appears when swiping. */
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false)) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = SwipeToDelete()
    }

    /**
     * "enabled" must already be a Boolean. A string such as "true" throws ClassCastException. The
     * colors must be strings, and a present null fails the cast.
     */
    constructor(source: Map<String, Any?>) :
            this(
                enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
                backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorNegative", false),
                iconColor = if (source.containsKey("iconColor")) GalleroColor(source["iconColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false))

    /**
     * Writes all three keys every time. Each color's form comes from GalleroColor.toJson, and the
     * map constructor later reads it back as a String.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("enabled", enabled)
        put("backgroundColor", backgroundColor.toJson())
        put("iconColor", iconColor.toJson())
    }

    constructor(json: JSONObject) : this(json.toMap())
}
