/*
 * Describes a barcode the user is expected to find, with an optional title and image and a count.
 * It converts to and from JSON through a string-keyed map.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class ExpectedBarcode(
    var barcodeValue: String,
    var title: String?,
    var image: String?,
    var count: Int = 1,
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        put("barcodeValue", barcodeValue)
        // A null title or image is written as JSONObject.NULL, so the key is still present.
        // nullableStringOf needs this, since it reads the key with getValue.
        put("title", title ?: JSONObject.NULL)
        put("image", image ?: JSONObject.NULL)
        put("count", count)
    }

    companion object {
        private fun stringOf(source: Map<String, Any?>, key: String) =
            source.getValue(key) as String
        /**
         * getValue throws NoSuchElementException when the key is absent, so title and image must
         * appear, either as a string or as JSONObject.NULL.
         */
        private fun nullableStringOf(source: Map<String, Any?>, key: String) =
            if (source.getValue(key) == JSONObject.NULL) null else source.getValue(key) as String
        /**
         * count is optional and defaults to 1. Any Number is accepted and truncated by toInt, so
         * 2.7 becomes 2.
         */
        private fun countOf(source: Map<String, Any?>) =
            if (source.containsKey("count")) (source["count"] as Number).toInt() else 1
    }

    constructor(source: Map<String, Any?>) : this(
        stringOf(source, "barcodeValue"),
        nullableStringOf(source, "title"),
        nullableStringOf(source, "image"),
        countOf(source))

    constructor(json: JSONObject) : this(json.toMap())
}
