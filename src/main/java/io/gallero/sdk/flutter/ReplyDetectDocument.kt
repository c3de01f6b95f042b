/*
 * Runs document detection on one page for a Flutter method call. The "page" argument is read into
 * a page via the plugin's gson, passed to pageProcessor.detectDocument, and serialized back. Page
 * URIs are then added to the result, which is returned as a string. Any failure becomes an error
 * reply named by the exception's simple class name.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.replyDetectDocument(call: MethodCall, plugin: PageProcessorPlugin, methodResult: MethodChannel.Result) {
    kotlin.runCatching {
        @Suppress("UNCHECKED_CAST")
        val pageMap = call.argument<HashMap<String, Any>>("page") ?: hashMapOf()
        val page = pageMap.toPage(plugin.gson)
        val resultPage = plugin.pageProcessor.detectDocument(page)
        val resultPageMap = resultPage.toJson(plugin.gson)
        insertPageUris(plugin.pageFileStorage, this, resultPage.pageId, resultPageMap)
        // Flutter expects replies on the main thread, so both the success and the error reply
        // switch to Dispatchers.Main.
        withContext(Dispatchers.Main) {
            methodResult.success(resultPageMap.toString())
        }
    }.onFailure {
        withContext(Dispatchers.Main) {
            methodResult.error(it::class.java.simpleName, it.message, null)
        }
    }
}
