/*
 * The named colours of a v2 screen. Configuration values that start with "?" (for example
 * "?sbColorPrimary") are looked up by these field names through namedMap, so each field keeps the
 * name the JSON configuration uses.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Every colour has a default, so an empty map yields this palette. namedMap is a computed getter,
 * so each read walks the declared fields by reflection and builds a new map. It has no backing
 * field, so its own filter does not pick it up.
 */
@Immutable
@Parcelize
data class Palette(
    var sbColorPrimary: GalleroColor = GalleroColor("#C8193C"),
    var sbColorPrimaryDisabled: GalleroColor = GalleroColor("#F5F5F5"),
    var sbColorNegative: GalleroColor = GalleroColor("#FF3737"),
    var sbColorPositive: GalleroColor = GalleroColor("#4EFFB4"),
    var sbColorWarning: GalleroColor = GalleroColor("#FFCE5C"),
    var sbColorSecondary: GalleroColor = GalleroColor("#FFEDEE"),
    var sbColorSecondaryDisabled: GalleroColor = GalleroColor("#F5F5F5"),
    var sbColorOnPrimary: GalleroColor = GalleroColor("#FFFFFF"),
    var sbColorOnSecondary: GalleroColor = GalleroColor("#C8193C"),
    var sbColorSurface: GalleroColor = GalleroColor("#FFFFFF"),
    var sbColorOutline: GalleroColor = GalleroColor("#EFEFEF"),
    var sbColorOnSurfaceVariant: GalleroColor = GalleroColor("#707070"),
    var sbColorOnSurface: GalleroColor = GalleroColor("#000000"),
    var sbColorSurfaceLow: GalleroColor = GalleroColor("#26000000"),
    var sbColorSurfaceHigh: GalleroColor = GalleroColor("#7A000000"),
    var sbColorModalOverlay: GalleroColor = GalleroColor("#A3000000"),
) : Parcelable {

    /** Each colour under its field name, for "?name" references. */
    @IgnoredOnParcel
    val namedMap: Map<String, GalleroColor>
        get() = Palette::class.java.declaredFields
            .filter { it.type == GalleroColor::class.java }
            .associate { f -> f.isAccessible = true; f.name to f.get(this) as GalleroColor }

    constructor(source: Map<String, Any?>) : this() {
        // Uses the same field walk as namedMap. Only String values are taken, each built with the
        // one-argument GalleroColor, and keys that match no colour field are ignored. Example:
        // {"sbColorPrimary": "#112233", "sbColorFoo": "#112233"} changes only sbColorPrimary.
        Palette::class.java.declaredFields.filter { it.type == GalleroColor::class.java }.forEach { f ->
            (source[f.name] as? String)?.let { f.isAccessible = true; f.set(this, GalleroColor(it)) }
        }
    }

    /**
     * JSON input goes through toMap and then the map rules above.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes one key per colour field, named as the field, with each value from
     * GalleroColor.toJson; namedMap is rebuilt by reflection for this call.
     */
    fun toJson(): JSONObject = JSONObject().apply { namedMap.forEach { (k, v) -> put(k, v.toJson()) } }
}
