/*
 * Logger writing to android.util.Log (logging switched on).
 */
package io.gallero.sdk.util.log

import android.app.Application
import android.util.Log

/**
 * Each method forwards the tag and message to the android.util.Log call of the same priority. A
 * null msg is logged as the text "null".
 */
class DebugLog(@Suppress("unused") private val application: Application) : Logger {
    override fun d(tag: String, msg: String?) { Log.d(tag, msg.toString()) }
    override fun i(tag: String, msg: String?) { Log.i(tag, msg.toString()) }
    override fun w(tag: String, msg: String?) { Log.w(tag, msg.toString()) }
    override fun e(tag: String, msg: String?) { Log.e(tag, msg.toString()) }
    /**
     * Uses a fixed tag and logs the throwable's stack trace. The message may be null.
     */
    override fun logException(e: Throwable) { Log.e("GalleroSDK", e.message, e) }
}
