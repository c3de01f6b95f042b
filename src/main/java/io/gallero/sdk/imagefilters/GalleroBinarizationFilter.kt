/*
 * Holds a single OutputMode choice for a binarization filter, defaulting to BINARY in the
 * constructor, the map constructor and default() alike. It is serialized under the
 * "GalleroBinarizationFilter" tag. Reading goes from a string through OutputMode.fromJson, and
 * writing goes through OutputMode.toJson.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class GalleroBinarizationFilter(
    public var outputMode: io.gallero.sdk.imagefilters.OutputMode = io.gallero.sdk.imagefilters.OutputMode.BINARY,
) : ParametricFilter(), Parcelable {

    override val _type: String = "GalleroBinarizationFilter"

    /**
     * When the key exists, its value must be a String; any other type, or null, fails the cast and
     * throws before fromJson runs.
     */
    internal constructor(source: Map<String, Any?>) : this(
        outputMode = if (source.containsKey("outputMode")) io.gallero.sdk.imagefilters.OutputMode.fromJson(source["outputMode"] as String) else io.gallero.sdk.imagefilters.OutputMode.BINARY,
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    /**
     * The tag comes first so that invoke can route the map back here.
     */
    override fun toJson(): JSONObject = JSONObject().put("_type", "GalleroBinarizationFilter").also { json ->
        json.put("outputMode", outputMode.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): GalleroBinarizationFilter = GalleroBinarizationFilter(
            outputMode = io.gallero.sdk.imagefilters.OutputMode.BINARY
        )
    }
}
