/*
 * Holds a cornered finder's stroke color, width and corner radius, writes them to JSON tagged
 * "_type" for FinderStyle's factory, and reads them back from JSON or a map, falling back to the
 * constructor defaults for each missing key.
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
data class FinderCorneredStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0,
) : FinderStyle(), Parcelable {

    /**
     * _type is a constant, so it is left out of the parcel and set again by its initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "FinderCorneredStyle"

    override fun toJson(): JSONObject =
        JSONObject().also {
            it.put("_type", _type)
            it.put("strokeColor", strokeColor.toJson())
            it.put("strokeWidth", strokeWidth)
            it.put("cornerRadius", cornerRadius)
        }

    /**
     * Flattens the JSON to a map and delegates, so both inputs share one set of defaults and
     * casts.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /** Reads the style from a map, using the defaults for missing keys. */
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) {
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
        fun default_() = FinderCorneredStyle()
    }
}
