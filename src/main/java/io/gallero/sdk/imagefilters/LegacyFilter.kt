/*
 * Wraps one integer filterType in the same map and JSON round-trip as the other ParametricFilter
 * subclasses, tagged "LegacyFilter" for dispatch.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class LegacyFilter(
    public var filterType: Int = 0,
) : ParametricFilter(), Parcelable {

    override val _type: String = "LegacyFilter"

    /**
     * An absent key gives 0. A Double such as 2.7 is truncated to 2 by toInt, and a non-number
     * value fails the cast and throws.
     */
    internal constructor(source: Map<String, Any?>) : this(
        filterType = if (source.containsKey("filterType")) (source["filterType"] as Number).toInt() else 0,
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(): JSONObject = JSONObject().put("_type", "LegacyFilter").also { json ->
        json.put("filterType", filterType)
    }

    companion object {
        @JvmStatic
        fun default(): LegacyFilter = LegacyFilter()
    }
}
