/*
 * Converts an enum that implements HasId to and from a bare JSON number, for use as a Gson type
 * adapter.
 */
package delivery.borabora.common.types

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializa enumeradores numéricos por #id
 * */
class EnumByIdAdapter<T> : JsonDeserializer<T>, JsonSerializer<T>
    where T: Enum<T>, T: HasId
{
    // Maps each id to its constant; it is built on the first deserialize call and then reused by
    // this adapter instance.
    private var values: Map<Number, T>? = null

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): T? {
        val values = values ?: run {
            @Suppress("UNCHECKED_CAST")
            val values = (type as Class<T>).enumConstants.associateBy { it.id }
            this.values = values
            values
        }
        // Reads the element as an Int and looks it up; an id that no constant carries yields null
        // instead of an exception.
        return values[json.asInt]
    }

    override fun serialize(src: T, type: Type, context: JsonSerializationContext): JsonElement {
        // Writes only the id, so the output is a number and never the constant's name.
        return JsonPrimitive(src.id)
    }
}
