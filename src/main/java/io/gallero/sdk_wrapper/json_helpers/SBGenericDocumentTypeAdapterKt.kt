/*
 * Walks a JSONObject recursively and rewrites every commonType value in place; toJson set to true
 * converts to snake upper case, and false converts back.
 */
package io.gallero.sdk_wrapper.json_helpers

import io.gallero.sdk_wrapper.extensions.fromSnakeToUpperCamelCase
import io.gallero.sdk_wrapper.extensions.toSnakeUpperCase
import org.json.JSONArray
import org.json.JSONObject

fun fixCommonTypeValues(jsonToFix: JSONObject, toJson: Boolean) {
    jsonToFix.keys().forEach {  key ->
        val value = jsonToFix.get(key)

        when {
            // A commonType entry is rewritten but never descended into, even when its value is an
            // object.
            key == "commonType" -> {
                when {
                    toJson -> {
                        jsonToFix.put(key, value.toString().toSnakeUpperCase())
                    } else -> {
                        // On read, NONE stays as it is, longer values go through
                        // fromSnakeToUpperCamelCase, and values of three characters or fewer are
                        // only uppercased, so "abc" becomes "ABC".
                        if (value != "NONE") {
                            jsonToFix.put(key, when {
                                value.toString().length > 3 -> value.toString().fromSnakeToUpperCamelCase()
                                else -> value.toString().uppercase()
                            })
                        }
                    }
                }
            }
            value is JSONObject -> {
                fixCommonTypeValues(value, toJson)
            }
            value is JSONArray -> {
                for (index in 0 until value.length()) {
                    val it = value.get(index)
                    // Only objects inside an array are visited; nested arrays and plain values are
                    // left unchanged.
                    if (it is JSONObject) {
                        fixCommonTypeValues(it, toJson)
                    }
                }
            }
        }
    }
}
