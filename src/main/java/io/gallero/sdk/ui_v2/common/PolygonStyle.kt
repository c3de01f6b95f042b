/*
 * Describes how a polygon is drawn: stroke and fill colours, stroke width and corner radius, with
 * the same defaults in the primary and the map constructor.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import org.json.JSONObject

import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class PolygonStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
    var strokeWidth: Double = 2.0,
    var cornerRadius: Double = 0.0
) : Parcelable {

    companion object {
        @JvmStatic fun default() = PolygonStyle()
    }

    /**
     * Colours are read as strings and sizes as any Number widened to Double, so a JSON integer 3
     * becomes 3.0; a key present with null throws on the cast.
     */
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if ("strokeColor" in source) {
            GalleroColor(source["strokeColor"] as String, false)
        } else {
            GalleroColor("#FFFFFFFF", false)
        },
        fillColor = if ("fillColor" in source) {
            GalleroColor(source["fillColor"] as String, false)
        } else {
            GalleroColor("#FFFFFF30", false)
        },
        strokeWidth = if ("strokeWidth" in source) (source["strokeWidth"] as Number).toDouble() else 2.0,
        cornerRadius = if ("cornerRadius" in source) (source["cornerRadius"] as Number).toDouble() else 0.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("strokeColor", strokeColor.toJson()); put("fillColor", fillColor.toJson())
        put("strokeWidth", strokeWidth); put("cornerRadius", cornerRadius)
    }
}
