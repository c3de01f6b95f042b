/*
 * Converts a GenericDocument to and from JSON through org.json objects, running
 * fixCommonTypeValues in each direction so that both conversions rewrite commonType values the
 * same way.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentJson
import io.gallero.genericdocument.entity.toJson
import io.gallero.sdk.common.toMap
import org.json.JSONObject

class SBGenericDocumentTypeAdapter: TypeAdapter<GenericDocument>() {
    override fun write(out: JsonWriter?, value: GenericDocument?) {
        out?.run {
            value?.let {
                val mapFromGenericDocument: JSONObject? = it.toJson()
                // A null document and a null toJson result both end in nullValue, because the let
                // chain then yields null.
                mapFromGenericDocument?.let { map ->
                    fixCommonTypeValues(map, true)
                    // jsonValue writes the string as raw JSON, so the object is nested in the
                    // output instead of quoted.
                    jsonValue(map.toString())
                }
            }?: nullValue()
        }
    }

    override fun read(reader: JsonReader?): GenericDocument? {
        reader?.run {
            // Gson reads the whole current object, and its text is parsed again as a JSONObject so
            // the shared fixer and toMap can work on it.
            val element = JsonParser.parseReader(reader)
            if (element.isJsonNull) return null
            val jsonMap = JSONObject(element.asJsonObject.toString())
            fixCommonTypeValues(jsonMap, false)
            return GenericDocumentJson.fromJson(jsonMap.toMap())
        }
        return null
    }
}
