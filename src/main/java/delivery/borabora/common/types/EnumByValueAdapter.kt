/*
 * Converts an enum that implements HasValue to and from a JSON string, for use as a Gson type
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
 * Serializa enumeradores textuais por #value
 * */
class EnumByValueAdapter<T> : JsonDeserializer<T>, JsonSerializer<T>
        where T: Enum<T>, T: HasValue
{
    // Maps each value string to its constant; it is filled on the first deserialize call and
    // reused afterward, and matching is exact and case-sensitive.
    private var values: Map<String, T>? = null

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): T? {
        val values = values ?: run {
            @Suppress("UNCHECKED_CAST")
            val values = (type as Class<T>).enumConstants.associateBy { it.value }
            this.values = values
            values
        }
        // A string that no constant carries returns null, so the caller gets a null field rather
        // than a failure.
        return values[json.asString]
    }

    override fun serialize(src: T, type: Type, context: JsonSerializationContext): JsonElement {
        // Writes the value text, not the constant's name.
        return JsonPrimitive(src.value)
    }
}
