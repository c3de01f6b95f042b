/*
 * Stretches levels so that blackPoint becomes black and whitePoint white (both from 0 to 1).
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class WhiteBlackPointFilter(
    public var blackPoint: Double = 0.0,
    public var whitePoint: Double = 1.0,
) : ParametricFilter(), Parcelable {

    override val _type: String = "WhiteBlackPointFilter"

    internal constructor(source: Map<String, Any?>) : this(
        blackPoint = if (source.containsKey("blackPoint")) (source["blackPoint"] as Number).toDouble() else 0.0,
        whitePoint = if (source.containsKey("whitePoint")) (source["whitePoint"] as Number).toDouble() else 1.0,
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(): JSONObject = JSONObject().put("_type", "WhiteBlackPointFilter").also { json ->
        json.put("blackPoint", blackPoint)
        json.put("whitePoint", whitePoint)
    }

    companion object {
        @JvmStatic
        fun default(): WhiteBlackPointFilter = WhiteBlackPointFilter()
    }
}
