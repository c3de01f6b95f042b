package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Builds a Gson instance whose only customization reads JsonColor from a single JSON value; all
 * other types use Gson's defaults.
 */
internal object GsonHelper {

    fun prepareGson(): Gson {
        val gsonBuilder = GsonBuilder()

        gsonBuilder.registerTypeAdapter(
            JsonColor::class.java,
            object : JsonDeserializer<JsonColor> {
                override fun deserialize(
                    json: JsonElement?,
                    typeOfT: Type?,
                    context: JsonDeserializationContext?
                ): JsonColor? {
                    // A null element returns null. Otherwise asString supplies the text, so a
                    // number or boolean reaches JsonColor as its text form.
                    return json?.asString?.let {
                        JsonColor(it)
                    }
                }
        })

        return gsonBuilder.create()
    }
}
