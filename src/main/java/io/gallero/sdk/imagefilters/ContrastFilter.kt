/*
 * Changes contrast by a value from -1 (flat gray) to 1 (strongest); 0 leaves the image as it is.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class ContrastFilter(
    public var contrast: Double = 0.0,
) : ParametricFilter(), Parcelable {

    override val _type: String = "ContrastFilter"

    internal constructor(source: Map<String, Any?>) : this(
        contrast = if (source.containsKey("contrast")) (source["contrast"] as Number).toDouble() else 0.0,
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(): JSONObject = JSONObject().put("_type", "ContrastFilter").also { json ->
        json.put("contrast", contrast)
    }

    companion object {
        @JvmStatic
        fun default(): ContrastFilter = ContrastFilter()
    }
}
