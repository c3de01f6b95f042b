package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonGenericDocumentType
import java.lang.reflect.Type

/**
 * Builds a Gson instance that reads JsonColor and JsonGenericDocumentType from a single JSON value;
 * all other types use Gson's defaults.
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
        // A document type is read by its name, so an unknown name fails here instead of becoming null.
        gsonBuilder.registerTypeAdapter(
            JsonGenericDocumentType::class.java,
            JsonDeserializer { json, _, _ -> JsonGenericDocumentType.valueOf(json.asString) },
        )

        return gsonBuilder.create()
    }
}
