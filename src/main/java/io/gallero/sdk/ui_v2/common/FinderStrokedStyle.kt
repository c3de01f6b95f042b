/*
 * Holds a stroked finder's stroke color, width and corner radius, tags its JSON with "_type" so
 * FinderStyle's factory picks this class, and rebuilds itself from JSON or a map, using each
 * field's default when its key is absent.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class FinderStrokedStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0,
) : FinderStyle(), Parcelable {

    /**
     * Fixed per class, _type is excluded from parceling and restored by its initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "FinderStrokedStyle"

    override fun toJson(): JSONObject =
        JSONObject().also {
            it.put("_type", _type)
            it.put("strokeColor", strokeColor.toJson())
            it.put("strokeWidth", strokeWidth)
            it.put("cornerRadius", cornerRadius)
        }

    constructor(json: JSONObject) : this(toMap(json))

    /** Reads the style from a map, using the defaults for missing keys. */
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) {
            // A present key must hold a String color or a Number; a Number such as 4 becomes 4.0,
            // while any other type throws ClassCastException.
            GalleroColor(
                source["strokeColor"] as String, false
            )
        } else {
            GalleroColor("#FFFFFFFF", false)
        },
        strokeWidth = if (source.containsKey("strokeWidth")) {
            (source["strokeWidth"] as Number).toDouble()
        } else {
            3.0
        },
        cornerRadius = if (source.containsKey("cornerRadius")) {
            (source["cornerRadius"] as Number).toDouble()
        } else {
            10.0
        },
    )

    companion object {
        @JvmStatic
        fun default_() = FinderStrokedStyle()
    }
}
