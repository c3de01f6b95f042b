/*
 * Converts the legacy page size to and from a JSON object with width and height fields. A size of
 * Int.MAX in both dimensions is treated as no size at all.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.persistence.page.legacy.Page
import org.json.JSONObject

/**
 * Decoder for [Page.Size] supports parsing of JSON structure both with int.MAX values and int values, it will produce
 * [Page.Size] instance with the parsed [Page.Size.width] and [Page.Size.height].
 *
 * When writing, a size with both values equal to Int.MAX is written as JSON null.
 */
class SBDLegacyPageSizeTypeAdapter : TypeAdapter<Page.Size?>() {
    override fun read(reader: JsonReader?): Page.Size? {
        return reader?.let { reader ->
            val element = JsonParser.parseReader(reader)
            // JSON null, as written for an unset size, reads back as the unset size.
            if (element.isJsonNull) return Page.Size()
            val json: JsonObject = element.asJsonObject

            // Both fields are read as plain ints, so width 1240 and height 1754 yield
            // Page.Size(1240, 1754).
            Page.Size(width = json.get("width").asInt, height = json.get("height").asInt)
        }
    }
    override fun write(writer: JsonWriter?, value: Page.Size?) {
        // A missing value, or a size of Int.MAX by Int.MAX, becomes JSON null instead of an
        // object.
        val serializedString = if (value == null || (value.width == Int.MAX_VALUE && value.height == Int.MAX_VALUE)) {
            null
        } else {
            JSONObject().apply {
                put("width", value.width)
                put("height", value.height)
            }.toString()
        }
        // jsonValue writes the prepared object text raw and returns the writer, so nullValue runs
        // only when there is nothing to serialize.
        if (serializedString == null || writer?.jsonValue(serializedString) == null) {
            writer?.nullValue()
        }
    }
}
