/*
 * Handles a Flutter method-channel request that applies parametric image filters to a page. The
 * page map and each filter map are deserialized with the plugin's Gson, and the page processor
 * produces the filtered page. That page's JSON gets its file URIs inserted. The reply is sent on
 * the main thread, and a failure at any stage becomes an error reply instead.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.imagefilters.ParametricFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.applyImageFilter(call: MethodCall, plugin: PageProcessorPlugin, result: MethodChannel.Result) {
    val data: JsonObject = try {
        val pageMap = call.argument<HashMap<String, Any?>>("page") ?: hashMapOf()
        val inputPage = pageMap.toPage(plugin.gson)
        // A missing "parametricFilters" argument becomes an empty list. Each map is re-serialized
        // through JSONObject so Gson can parse the text into a ParametricFilter.
        val filtersJson: List<Map<String, Any?>> = call.argument<List<Map<String, Any?>>>("parametricFilters") ?: emptyList()
        val parametricFilters: List<ParametricFilter> = filtersJson
            .map { plugin.gson.fromJson(JSONObject(it).toString(), ParametricFilter::class.java) }
            .toList()
        val resultPage = plugin.pageProcessor.applyFilter(inputPage, parametricFilters)
        val data = resultPage.toJson(plugin.gson)
        insertPageUris(plugin.pageFileStorage, this, resultPage.pageId, data)
        data
    } catch (e: Throwable) {
        // The return after the error reply keeps the success block below from answering the same
        // call a second time.
        withContext(Dispatchers.Main) {
            replyApplyImageFilterError(result, e)
        }
        return
    }

    // Reply success
    try {
        withContext(Dispatchers.Main) {
            replyApplyImageFilterSuccess(result, data)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            replyApplyImageFilterError(result, e)
        }
    }
}
