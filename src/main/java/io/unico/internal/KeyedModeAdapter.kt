/*
 * Gson adapter that reads one JSON string and maps it to the KeyedMode whose key matches, or to
 * null when none does; write emits nothing.
 */
package io.unico.internal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class KeyedModeAdapter : TypeAdapter<KeyedMode?>() {

    private fun readVideo(value: JsonReader?) = value?.nextString().let { key ->
        KeyedMode.values().find { it.key == key }
    }

    override fun read(`in`: JsonReader): KeyedMode? {
        return this.readVideo(`in`)
    }

    override fun write(out: JsonWriter, value: KeyedMode?) {
        //do nothing
    }
}
