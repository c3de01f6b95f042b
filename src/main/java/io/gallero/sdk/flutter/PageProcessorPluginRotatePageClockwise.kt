/*
 * Answers a Flutter method call that rotates one page through plugin.pageProcessor.rotate. It then
 * serializes the rotated page, runs insertPageUris with the new page id, and returns the JSON
 * string to Dart on the main thread. Any failure is returned as an error instead.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PageProcessorPluginRotatePageClockwise(
        private val call: MethodCall,
        private val plugin: PageProcessorPlugin,
        private val methodResult: MethodChannel.Result) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // A missing "page" argument becomes an empty map, so toPage still runs rather than
            // failing here.
            val page = call.argument<HashMap<*, *>>("page") ?: HashMap<Any?, Any?>()
            // Defaults to a single clockwise turn when the caller gives no count.
            val rotationsCount = call.argument<Int>("rotationsCount") ?: 1;
            val rotatedPage = plugin.pageProcessor.rotate(page.toPage(plugin.gson), rotationsCount)
            // The cast throws ClassCastException if toJson yields a non-object, and the catch
            // below reports it.
            val jn = rotatedPage.toJson(plugin.gson)
            insertPageUris(plugin.pageFileStorage, scope, rotatedPage.pageId, jn)
            withContext(Dispatchers.Main) {
                methodResult.success(jn.toString())
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) { methodResult.error(e.javaClass.simpleName, e.message, null) }
        }
    }
}
