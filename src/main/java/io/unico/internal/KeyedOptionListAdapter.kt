/*
 * Gson adapter that reads a JSON array of strings into KeyedOption values, silently dropping
 * strings that match no key; write emits nothing.
 */
package io.unico.internal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class KeyedOptionListAdapter : TypeAdapter<List<KeyedOption>>() {

    private fun readStringList(input: JsonReader): List<KeyedOption> {
        input.beginArray()
        // The sequence ends at the null returned once hasNext is false. toList consumes it fully
        // before endArray, and any non-string element makes nextString throw.
        val result = generateSequence {
            if (input.hasNext()) input.nextString()
            else null
        }.mapNotNull { key -> KeyedOption.values().firstOrNull { it.key == key } }.toList()
        input.endArray()
        return result
    }

    override fun read(`in`: JsonReader): List<KeyedOption> {
        return readStringList(`in`)
    }

    override fun write(out: JsonWriter, value: List<KeyedOption>?) {
        //do nothing
    }

}
