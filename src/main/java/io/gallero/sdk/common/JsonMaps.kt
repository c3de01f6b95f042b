/*
 * JSON helpers of the configuration classes: a JSONObject as a plain map (nested objects become
 * maps, arrays lists; JSON null stays JSONObject.NULL), and byte arrays as Base64 strings.
 */
package io.gallero.sdk.common

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): MutableMap<String, Any> = keys().asSequence().associateWithTo(mutableMapOf()) { unwrap(get(it)) }

@JvmName("toMapOf")
fun toMap(json: JSONObject): MutableMap<String, Any> = json.toMap()

private fun unwrap(value: Any): Any = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).map { unwrap(value.get(it)) }
    else -> value
}

fun JSONArray.toList(): List<Any> = (0 until length()).map { unwrap(get(it)) }

fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

object ByteArrayJson {
    @JvmStatic
    fun fromBase64(value: String): ByteArray = Base64.decode(value, Base64.NO_WRAP)
}
