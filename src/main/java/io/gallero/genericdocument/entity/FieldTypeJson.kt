package io.gallero.genericdocument.entity

import org.json.JSONObject

/**
 * Builds a [Field.Type] from its JSON map representation.
 */
object FieldTypeJson {

    /**
     * Factory method used by standalone JSON deserializer of [Field.Type].
     */
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): Field.Type =
        Field.Type(
            name = source.getValue("name") as String,
            fullName = source.getValue("fullName") as String,
            normalizedName = source.getValue("normalizedName") as String,
            commonType = if (source.getValue("commonType") == "NONE") null
                         else CommonFieldType.valueOf(source.getValue("commonType") as String),
            listIndex = if (source.getValue("listIndex") == JSONObject.NULL) null
                        else (source.getValue("listIndex") as Number).toInt()
        )
}
