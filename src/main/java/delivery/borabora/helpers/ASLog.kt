/*
 * Short top-level functions that forward to the matching ASLog call, with an empty tag by default.
 */
package delivery.borabora.helpers

import org.json.JSONArray
import org.json.JSONObject

internal fun logJson(json: String, tag: String = "") = ASLog.json(json, tag)

internal fun logd(msg: String, tag: String = "") = ASLog.d(msg, tag)

internal fun loge(msg: String, tag: String = "") = ASLog.e(msg, tag)

internal fun logi(msg: String, tag: String = "") = ASLog.i(msg, tag)

internal fun logv(msg: String, tag: String = "") = ASLog.v(msg, tag)

internal fun logw(msg: String, tag: String = "") = ASLog.w(msg, tag)

internal fun logJson(json: JSONObject, tag: String = "") = ASLog.json(json, tag)

/**
 * Passing a message and an error needs three arguments. A two-argument call with a String and a
 * Throwable resolves to the tag-only overload below, which treats that String as the tag.
 */
internal fun loge(msg: String, tag: String = "", error: Throwable?) = ASLog.e(msg, tag, error)

internal fun logJson(json: JSONArray, tag: String = "") = ASLog.json(json, tag)

/**
 * The message sent to ASLog is always empty here.
 */
internal fun loge(tag: String = "", error: Throwable?) = ASLog.e("", tag, error)

internal fun loge(error: Throwable?) = ASLog.e("", "", error)
