/*
 * Shifts brightness by a value from -1 (black) to 1 (white); 0 leaves the image as it is.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class BrightnessFilter(
    public var brightness: Double = 0.0,
) : ParametricFilter(), Parcelable {

    override val _type: String = "BrightnessFilter"

    internal constructor(source: Map<String, Any?>) : this(
        brightness = if (source.containsKey("brightness")) (source["brightness"] as Number).toDouble() else 0.0,
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(): JSONObject = JSONObject().put("_type", "BrightnessFilter").also { json ->
        json.put("brightness", brightness)
    }

    companion object {
        @JvmStatic
        fun default(): BrightnessFilter = BrightnessFilter()
    }
}
