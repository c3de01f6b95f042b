/*
 * JSON cannot hold NaN or infinite numbers (recognizer confidences may be NaN): they become 0.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

fun JsonElement.replaceNaN(): JsonElement = when {
    this is JsonObject -> JsonObject().also { copy -> entrySet().forEach { (key, value) -> copy.add(key, value.replaceNaN()) } }
    this is JsonArray -> JsonArray().also { copy -> forEach { copy.add(it.replaceNaN()) } }
    this is JsonPrimitive && isNumber && asDouble.let { it.isNaN() || it.isInfinite() } -> JsonPrimitive(0)
    else -> this
}
