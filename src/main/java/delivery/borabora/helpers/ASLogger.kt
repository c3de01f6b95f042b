/*
 * ASLog: the app's logger behind the short log functions in ASLog.kt; writes to android.util.Log
 * under the given tag (the app tag when empty), JSON pretty-printed.
 */
package delivery.borabora.helpers

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

object ASLog {
    private const val TAG = "BoraBora"

    private fun tag(tag: String) = tag.ifEmpty { TAG }

    fun d(msg: String, tag: String = "") = Log.d(tag(tag), msg)
    fun i(msg: String, tag: String = "") = Log.i(tag(tag), msg)
    fun v(msg: String, tag: String = "") = Log.v(tag(tag), msg)
    fun w(msg: String, tag: String = "") = Log.w(tag(tag), msg)
    fun e(msg: String, tag: String = "", error: Throwable? = null) = Log.e(tag(tag), msg, error)

    fun json(json: String, tag: String = "") = d(
        try {
            if (json.trim().startsWith("[")) JSONArray(json).toString(2) else JSONObject(json).toString(2)
        } catch (e: Exception) {
            json
        }, tag
    )

    fun json(json: JSONObject, tag: String = "") = d(json.toString(2), tag)
    fun json(json: JSONArray, tag: String = "") = d(json.toString(2), tag)
}
