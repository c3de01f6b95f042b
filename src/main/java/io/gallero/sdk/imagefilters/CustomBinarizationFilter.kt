/*
 * Binarizes with a fixed threshold from 0 to 255 (pixels above it become white).
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class CustomBinarizationFilter(
    public var threshold: Int = 128,
) : ParametricFilter(), Parcelable {

    override val _type: String = "CustomBinarizationFilter"

    internal constructor(source: Map<String, Any?>) : this(
        threshold = if (source.containsKey("threshold")) (source["threshold"] as Number).toInt() else 128,
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(): JSONObject = JSONObject().put("_type", "CustomBinarizationFilter").also { json ->
        json.put("threshold", threshold)
    }

    companion object {
        @JvmStatic
        fun default(): CustomBinarizationFilter = CustomBinarizationFilter()
    }
}
