/*
 * Turns the Finder document scanner screen's activity result into a JSON reply on a Flutter method
 * channel. A null result is reported as not implemented, and a non-OK result code goes to
 * dispatchCanceled. On RESULT_OK, each returned Page is serialized with the shared gson and passed
 * with its page id to insertPageUris before being collected under "pages".
 */
package io.gallero.sdk.flutter

import android.app.Activity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Converts the pages returned by the Finder document scanner screen to JSON and sends them
 * to Flutter. Falls back to an empty result when the screen returned no pages.
 */
internal suspend fun CoroutineScope.handleFinderDocumentScannerResult(
    activityResult: ActivityResult?,
    plugin: GalleroSdkUiPlugin,
    result: MethodChannel.Result
) {

    // Flutter result callbacks must run on the main thread, so each reply switches to
    // Dispatchers.Main first.
    if (activityResult == null) {
        withContext(Dispatchers.Main) {
            result.notImplemented()
        }
        return
    }

    when (activityResult.resultCode) {
        Activity.RESULT_OK -> {
            val json = JsonObject()

            val pagesArray = JsonArray()

            // This is null when the intent or its rtuResult extra is missing, but an empty array
            // still yields {"pages": []}.
            val pages = activityResult.data?.getParcelableArrayExtra("rtuResult")?.map {
                it as Page
            }?.map {
                val pageJson = it.toJson(gson = GalleroSdkUiPlugin.gson)

                plugin.galleroSDK
                        .createPageFileStorage()
                        .insertPageUris(
                                this,
                                pageId = it.pageId,
                                json = pageJson
                        )
                pageJson
            }

            if (pages == null) {
                plugin.returnEmptyResult(result)
                return
            }

            pages.forEach {
                pagesArray.add(it)
            }

            json.add("pages", pagesArray)

            withContext(Dispatchers.Main) {
                result.success(json.toString())
            }
        }
        else -> {
            plugin.dispatchCanceled(result)
        }
    }
}
