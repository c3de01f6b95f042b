/*
 * Serializes a result object with the wrapper's Gson into an org.json JSONObject.
 */
package io.gallero.sdk_wrapper.extensions

import com.google.gson.Gson
import org.json.JSONObject

fun Gson.toJSONObject(src: Any?): JSONObject = JSONObject(toJson(src))

fun Any.toJSONObject(gson: Gson): JSONObject = gson.toJSONObject(this)
