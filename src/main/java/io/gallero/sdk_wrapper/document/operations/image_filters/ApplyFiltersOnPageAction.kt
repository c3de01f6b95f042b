/*
 * Rebuilds a Page from its JSON form with Gson, picks the filters to apply and runs them through
 * SBDWrapper's legacy page processor on the thread pool. The processed Page is serialized back to
 * JSON and sent to the delegate on the main thread. Any exception in that background step is sent
 * as a failure instead.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import io.gallero.sdk.common.toMap
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

internal class ApplyFiltersOnPageAction(
        private val pageAsJson: JSONObject,
        private val parametricFilters: List<JSONObject>,
        private val resultDelegate: SBResultDelegate
) : () -> Unit {
    override fun invoke() = parsePageAndExecute()

    private fun parsePageAndExecute() {
        val parsedPage = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
        // An empty filter list is replaced by a single legacy NONE filter, so the processor always
        // receives at least one filter.
        val filters = if (parametricFilters.isEmpty()) {
            @Suppress("DEPRECATION")
            listOf(
                    LegacyFilter(ImageFilterType.NONE.code)
            )
        } else {
            parametricFilters.map {
                ParametricFilter(it.toMap())
            }
        }
        SBWrapper.threadPool.execute { applyFiltersToPage(parsedPage, filters, resultDelegate) }
    }

    companion object ImageFilterRunnable {
        private fun applyFiltersToPage(page: Page?, filters: List<ParametricFilter>, resultDelegate: SBResultDelegate) {
            try {
                val processor = SBDWrapper.legacyPageProcessor
                // A null page makes the assertion throw inside the try, so it reaches the delegate
                // as a failure.
                val resultPage = processor.applyFilter(page!!, filters)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(resultPage))
            } catch (exc: Exception) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, exc)
            }
        }
    }
}
