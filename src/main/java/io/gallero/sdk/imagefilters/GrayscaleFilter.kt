/*
 * Holds three fractional parameters for a grayscale filter and lets them round-trip through a
 * string-keyed map or JSON. The primary constructor, the map constructor and default() all use the
 * same fallback values. The "GrayscaleFilter" tag written by toJson is the key that
 * ParametricFilter's invoke matches to rebuild this class.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class GrayscaleFilter(
    public var borderWidthFraction: Double = 0.06,
    public var blackOutliersFraction: Double = 0.0,
    public var whiteOutliersFraction: Double = 0.02,
) : ParametricFilter(), Parcelable {

    override val _type: String = "GrayscaleFilter"

    internal constructor(source: Map<String, Any?>) : this(
        borderWidthFraction = if (source.containsKey("borderWidthFraction")) (source["borderWidthFraction"] as Number).toDouble() else 0.06,
        blackOutliersFraction = if (source.containsKey("blackOutliersFraction")) (source["blackOutliersFraction"] as Number).toDouble() else 0.0,
        whiteOutliersFraction = if (source.containsKey("whiteOutliersFraction")) (source["whiteOutliersFraction"] as Number).toDouble() else 0.02,
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    /**
     * The "_type" entry is put first so that a map carrying these keys can be dispatched back to
     * this class.
     */
    override fun toJson(): JSONObject = JSONObject().put("_type", "GrayscaleFilter").also { json ->
        json.put("borderWidthFraction", borderWidthFraction)
        json.put("blackOutliersFraction", blackOutliersFraction)
        json.put("whiteOutliersFraction", whiteOutliersFraction)
    }

    companion object {
        @JvmStatic
        fun default(): GrayscaleFilter = GrayscaleFilter(

        )
    }
}
