/*
 * One fatal hang: when it was seen, how long the main thread had been blocked and where it stood.
 */
package com.instabug.fatalhangs.model

import org.json.JSONArray
import org.json.JSONObject

data class FatalHang(val id: String, val time: Long, val duration: Long, val mainThreadStack: List<String>) {
    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("time", time).put("duration", duration).put("main_thread_stack", JSONArray(mainThreadStack))

    companion object {
        fun fromJson(json: JSONObject): FatalHang {
            val stack = json.getJSONArray("main_thread_stack")
            return FatalHang(json.getString("id"), json.getLong("time"), json.getLong("duration"), List(stack.length()) { stack.getString(it) })
        }
    }
}
