/*
 * Converts between JSON and Kotlin objects with the shared JsonExt.gson instance, using reified
 * types so that Gson receives full generic types.
 */
package delivery.borabora.common.extensions

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import delivery.borabora.data.base.IGson
import java.io.Reader
import java.lang.reflect.Type
import org.json.JSONObject

@Suppress("NOTHING_TO_INLINE")
inline fun <reified T : Any> String.fromJson(): T = JsonExt.gson.fromJson(this.trim(), object : TypeToken<T>() {}.type)

@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> objectType(): Type = object : TypeToken<T>() {}.type

@Suppress("NOTHING_TO_INLINE")
inline fun Map<*, *>.toJson() = JSONObject(this)

@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> T.toJsonString(): String =
    JsonExt.gson.toJson(this, object : TypeToken<T>() {}.type)

@Suppress("NOTHING_TO_INLINE")
inline fun IGson?.toString(): String = if (this == null) "" else JsonExt.gson.toJson(this, this.javaClass)

inline fun <reified T : Any> Reader.fromJson(): T = JsonExt.gson.fromJson(this, object : TypeToken<T>() {}.type)

inline fun <reified T : Any> JsonElement.fromJson(): T = JsonExt.gson.fromJson(this, object : TypeToken<T>() {}.type)

/** The Gson instance shared by the JSON extensions above. */
object JsonExt {
    val gson: Gson = Gson()
}
