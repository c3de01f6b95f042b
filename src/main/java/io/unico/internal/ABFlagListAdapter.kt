package io.unico.internal

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a list of [ABFlags] for ABFlagLists' @JsonAdapter fields: each array element goes through Gson;
 * an element that is not an object is skipped, and a value that is not an array gives an empty list.
 */
internal class ABFlagListAdapter : JsonDeserializer<List<ABFlags>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): List<ABFlags> {
        if (json == null || !json.isJsonArray) return emptyList()
        return json.asJsonArray.filter { it.isJsonObject }.map { context.deserialize<ABFlags>(it, ABFlags::class.java) }
    }
}
