/*
 * Moves ParametricFilter values between Gson streams and the filter's own JSON form. On write the
 * filter's toJson output is embedded verbatim, and on read the filter is rebuilt from a map.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.common.toMap
import io.gallero.sdk.imagefilters.ParametricFilter
import org.json.JSONObject

class SBDParametricFilterTypeAdapter : TypeAdapter<ParametricFilter>() {
    override fun read(reader: JsonReader?): ParametricFilter? {
        // The Gson tree is printed and reparsed as an org.json JSONObject so that toMap can build
        // the constructor's map.
        val jsonObject = reader?.let { r ->
            JSONObject(
                JsonParser.parseReader(r).asJsonObject.toString()
            )
        }
        return jsonObject?.toMap()?.let {
            ParametricFilter(it)
        }
    }

    override fun write(writer: JsonWriter?, value: ParametricFilter?) {
        val map = value?.toJson()
        val jsonStr = when {
            null != value && null != map -> map.toString()
            else -> null
        }
        when {
            null != jsonStr -> writer?.jsonValue(jsonStr)
            null == writer -> {}
            else -> writer.nullValue()
        }
    }
}
