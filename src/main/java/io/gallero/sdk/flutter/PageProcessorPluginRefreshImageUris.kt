/*
 * Answers a Flutter method call that rebuilds the JSON for a list of pages. Each map under "pages"
 * is converted to a page, then back to JSON, and goes through insertPageUris with the page's id
 * before being collected. The collected array is returned as a JSON string, or any failure is
 * returned as an error.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PageProcessorPluginRefreshImageUris(
        private val call: MethodCall,
        private val plugin: PageProcessorPlugin,
        private val methodResult: MethodChannel.Result) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val array = JsonArray()
            // If "pages" is absent, `!!` throws NullPointerException, which the catch below
            // reports as a channel error.
            call.argument<List<HashMap<*, *>>>("pages")!!.forEach {
                val page = it.toPage(plugin.gson)
                val json = page.toJson(plugin.gson)
                // Runs before the object is added to the array, so whatever insertPageUris puts
                // into json is part of the response.
                insertPageUris(plugin.pageFileStorage, scope, page.pageId, json)
                array.add(json)
            }
            val res = JsonObject()
            res.add("pages", array)
            // Flutter expects MethodChannel.Result calls on the main thread, so the reply switches
            // there from the calling dispatcher.
            withContext(Dispatchers.Main) {
                methodResult.success(res.toString())
            }
        } catch (e: Throwable) {
            // The error code is the exception's simple class name, such as "NullPointerException".
            withContext(Dispatchers.Main) { methodResult.error(e.javaClass.simpleName, e.message, null) }
        }
    }
}
