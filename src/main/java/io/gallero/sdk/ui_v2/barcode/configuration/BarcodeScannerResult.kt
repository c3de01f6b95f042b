/*
 * Holds the barcode items from one scan and converts them between JSON and a string-keyed map. The
 * JSONObject constructor first turns the JSON into a map with toMap, then takes the map path.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class BarcodeScannerResult(
    val items: List<BarcodeItem> = emptyList(),
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        put("items", JSONArray().also { array -> items.forEach { array.put(it.toJson()) } })
    }

    companion object {
        @JvmStatic
        fun default_() = BarcodeScannerResult()

        /**
         * A missing "items" key gives an empty list, not an error. A present value must be a list
         * of maps.
         */
        private fun itemsFrom(source: Map<String, Any?>) =
            if (source.containsKey("items")) {
                source["items"].let { it as List<Map<String, Any>> }.map(::BarcodeItem).toList()
            } else {
                emptyList()
            }
    }

    constructor(source: Map<String, Any?>) : this(itemsFrom(source))

    constructor(json: JSONObject) : this(json.toMap())
}
