/*
 * Converts ParametricFilter to and from JSON for Gson. Reading walks one JSON object, keeps a
 * string "_type" apart and gathers every other field into a map of plain Kotlin values, then
 * builds the filter from that map only when the type was found. Writing emits "_type" first, then
 * copies each key of the filter's own toJson output, choosing the JSON value kind from the runtime
 * type of the value.
 */
package io.gallero.sdk.flutter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.imagefilters.ParametricFilter
import org.json.JSONObject

class ParametricFilterTypeAdapter : TypeAdapter<ParametricFilter>() {
    private val gson = Gson()

    /**
     * Turns the next JSON value into a plain value for the filter map; nested objects and arrays
     * stay as Gson trees rather than maps or lists.
     */
    private fun readElement(input: JsonReader): Any? {
        return when (input.peek()) {
            JsonToken.BEGIN_OBJECT -> gson.fromJson(input, JsonObject::class.java)
            JsonToken.BEGIN_ARRAY -> gson.fromJson(input, JsonArray::class.java)
            JsonToken.STRING -> input.nextString()
            JsonToken.NUMBER -> {
                // Reading the number as text lets the code pick the type: "3" becomes Long 3,
                // "2.5" becomes Double 2.5.
                val raw = input.nextString()
                // a decimal point or an exponent means Double, otherwise Long
                if (raw.contains('.') || raw.contains('e', ignoreCase = true)) raw.toDouble() else raw.toLong()
            }
            JsonToken.BOOLEAN -> input.nextBoolean()
            JsonToken.NULL -> { input.nextNull(); null }
            else -> throw IllegalStateException("Unexpected token: ${input.peek()}")
        }
    }

    override fun read(input: JsonReader): ParametricFilter? {
        val map = mutableMapOf<String, Any?>()
        var type: String? = null

        input.beginObject()
        while (input.hasNext()) {
            val name = input.nextName()
            // A "_type" that is not a string is stored as an ordinary field, and read then returns
            // null because type stays unset.
            if (name == "_type" && input.peek() == JsonToken.STRING) {
                type = input.nextString()
            } else {
                map[name] = readElement(input)
            }
        }
        input.endObject()

        return if (type != null) {
            // The type is put back into the map so the ParametricFilter constructor receives it
            // with the other fields.
            map["_type"] = type
            ParametricFilter(map)
        } else {
            null
        }
    }

    override fun write(out: JsonWriter, value: ParametricFilter) {
        out.beginObject()
        out.name("_type").value(value._type)
        val jsonObject = value.toJson()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Float and Double values are written as Float; values of any type not listed here
            // produce no output for their key.
            when (val fieldValue = jsonObject[key]) {
                is Int, is Long -> out.name(key).value((fieldValue as Number).toLong())
                is Boolean -> out.name(key).value(fieldValue)
                is Float, is Double -> out.name(key).value((fieldValue as Number).toFloat())
                // JSONObject.NULL prints as null, so this writes a literal JSON null.
                JSONObject.NULL -> out.name(key).jsonValue(jsonObject[key].toString())
                is String -> out.name(key).value(fieldValue)
            }
        }
        out.endObject()
    }
}
