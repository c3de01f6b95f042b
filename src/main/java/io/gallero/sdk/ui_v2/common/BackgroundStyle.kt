/*
 * Describes a stroke and fill style made of two colors and a stroke width that defaults to 2.0.
 * Map and JSON input go through per-field companion helpers, and each falls back to the primary
 * constructor's default when its key is missing.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class BackgroundStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
    var strokeWidth: Double = 2.0
) :
    Parcelable {
    companion object {

        @JvmStatic
        fun default(): BackgroundStyle {
            return BackgroundStyle()
        }


        @SuppressWarnings("unchecked")
        private fun strokeColorFrom(source: Map<String, Any?>): GalleroColor {
            // A present strokeColor must be a String, which is wrapped in GalleroColor with false,
            // as in every default. Any other type throws ClassCastException.
            return if (source.containsKey("strokeColor")) {
                GalleroColor(source["strokeColor"] as String, false)
            } else {
                GalleroColor("#FFFFFFFF", false)
            }
        }

        @SuppressWarnings("unchecked")
        private fun fillColorFrom(source: Map<String, Any?>): GalleroColor {
            return if (source.containsKey("fillColor")) {
                GalleroColor(source["fillColor"] as String, false)
            } else {
                GalleroColor("#FFFFFF30", false)
            }
        }

        @SuppressWarnings("unchecked")
        private fun strokeWidthFrom(source: Map<String, Any?>): Double {
            // An integer width such as 3 is widened to 3.0, and a non-number value throws rather
            // than defaulting to 2.0.
            return if (source.containsKey("strokeWidth")) {
                (source["strokeWidth"] as Number).toDouble()
            } else {
                2.0
            }
        }
    }

    constructor(source: Map<String, Any?>) : this(
        strokeColorFrom(source),
        fillColorFrom(source),
        strokeWidthFrom(source),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject {
        val json = JSONObject()
        // Colors are written through GalleroColor.toJson, while the width goes in as a plain
        // double.
        json.put("strokeColor", strokeColor.toJson())
        json.put("fillColor", fillColor.toJson())
        json.put("strokeWidth", strokeWidth)
        return json
    }

    override fun describeContents(): Int {
        return 0
    }
}
