/*
 * Gson adapter that reads a JSON string into the first MediaType whose key matches it, or null
 * when none does; write emits nothing.
 */
package io.unico.internal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class OzMediaTag : TypeAdapter<MediaType?>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader?): MediaType? {

        val string = reader?.nextString()

        return MediaType.values().find { it.key == string }
    }

    override fun write(w: JsonWriter?, value: MediaType?) {
    }

}
