/*
 * The JSON form of a GenericDocument (the shape GenericDocumentJson.fromJson reads): toJson writes
 * it, and the *Json objects read its parts back.
 */
package io.gallero.genericdocument.entity

import android.graphics.PointF
import org.json.JSONArray
import org.json.JSONObject

fun GenericDocument.toJson(): JSONObject? = JSONObject().apply {
    put("type", JSONObject().put("name", type.name).put("fullName", type.fullName).put("normalizedName", type.normalizedName)
        .put("listIndex", type.listIndex ?: JSONObject.NULL))
    put("fields", JSONArray(fields.map { it.toJson() }))
    put("children", JSONArray(children.mapNotNull { it.toJson() }))
    put("confidence", confidence.toDouble())
    put("confidenceWeight", confidenceWeight.toDouble())
    quad?.let { put("quad", JSONArray(it.map(::pointToJson))) }
    quadInRoot?.let { put("quadInRoot", JSONArray(it.map(::pointToJson))) }
}

private fun pointToJson(point: PointF) = JSONObject().put("x", point.x.toDouble()).put("y", point.y.toDouble())

private fun Field.toJson() = JSONObject().apply {
    put("type", JSONObject().put("name", type.name).put("fullName", type.fullName).put("normalizedName", type.normalizedName)
        .put("commonType", type.commonType?.name ?: "NONE").put("listIndex", type.listIndex ?: JSONObject.NULL))
    value?.let { put("value", JSONObject().put("text", it.text).put("confidence", it.confidence.toDouble())) }
    put("validationStatus", validationStatus.name)
}

object PointFJson {
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): PointF =
        PointF((source.getValue("x") as Number).toFloat(), (source.getValue("y") as Number).toFloat())
}

object GenericDocumentTypeJson {
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): GenericDocument.Type = GenericDocument.Type(
        name = source.getValue("name") as String,
        fullName = source.getValue("fullName") as String,
        normalizedName = source.getValue("normalizedName") as String,
        listIndex = (source["listIndex"] as? Number)?.toInt()
    )
}

object FieldJson {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): Field = Field(
        type = FieldTypeJson.fromJson(source.getValue("type") as Map<String, Any?>),
        value = (source["value"] as? Map<String, Any?>)?.let {
            Field.OcrValue(it.getValue("text") as String, (it.getValue("confidence") as Number).toFloat())
        },
        validationStatus = (source["validationStatus"] as? String)?.let { ValidationStatus.valueOf(it) } ?: ValidationStatus.None
    )
}
