/*
 * Whitens the paper background of a colour document: pixels brighter than the background level are pushed to white, the rest keeps its colour.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class ColorDocumentFilter(
    public var backgroundLevel: Double = 0.8,
) : ParametricFilter(), Parcelable {

    override val _type: String = "ColorDocumentFilter"

    internal constructor(source: Map<String, Any?>) : this(
        backgroundLevel = if (source.containsKey("backgroundLevel")) (source["backgroundLevel"] as Number).toDouble() else 0.8,
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(): JSONObject = JSONObject().put("_type", "ColorDocumentFilter").also { json ->
        json.put("backgroundLevel", backgroundLevel)
    }

    companion object {
        @JvmStatic
        fun default(): ColorDocumentFilter = ColorDocumentFilter()
    }
}
