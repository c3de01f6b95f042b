/*
 * Stateless helpers for converting JSON, dispatching work to the main thread and reading an
 * optional barcode value regex from configuration JSON.
 */
package io.gallero.sdk_wrapper.utils

import android.os.Handler
import android.os.Looper
import io.gallero.sdk.common.toMap
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import org.json.JSONObject

object SBCommonUtils
{
    @JvmStatic
    fun jsonToMap(jsonObject: JSONObject): MutableMap<String, Any> {
        return jsonObject.toMap()
    }


    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs synchronously; otherwise it is posted and this call
        // returns before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    internal fun extractBarcodeValueFilter(configurationAsJSON: JSONObject): Regex?  {
        val barcodeFilter = configurationAsJSON.getStringOrDefault("barcodeValueFilter")
        // Null or whitespace-only values yield no filter; an invalid pattern makes the Regex
        // constructor throw.
        return if (barcodeFilter.isNullOrBlank()) null else Regex(barcodeFilter)
    }

}
