/*
 * Performs OCR on a list of pages for a Flutter method call. Pages and options come from the call,
 * and the options set the shared recognizer's language set and engine mode before recognition
 * runs. The result is turned into JSON and returned as a string. Any exception, including missing
 * arguments, becomes an error reply.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun replyPerformOcr(call: MethodCall, plugin: PageProcessorPlugin, methodResult: MethodChannel.Result) {
    kotlin.runCatching {
        @Suppress("UNCHECKED_CAST")
        val pagesJson = call.argument<List<HashMap<*, *>>>("pages")!!
        @Suppress("UNCHECKED_CAST")
        val ocrConfigJson = call.argument<HashMap<String, Any>>("options")

        @Suppress("UNCHECKED_CAST")
        val languageTags = ocrConfigJson?.get("languages") as ArrayList<String>
        // Tags with no matching Language are dropped, and duplicates collapse in the set.
        val languages = languageTags.mapNotNull { Language.languageByLanguageTag(it) }.toSet()

        val engineMode = plugin.gson.fromJson(
            ocrConfigJson?.get("engineMode") as String,
            OpticalCharacterRecognizer.EngineMode::class.java
        )

        val pages = pagesJson.map {
            // Each raw map is rebuilt as a JSONObject string so gson can read it as a Page.
            plugin.gson.fromJson(JSONObject(it).toString(), Page::class.java)
        }.toList()
        // The recognizer lives on the plugin and keeps its config across calls, so the config must
        // be set before recognizeTextFromPages.
        plugin.ocrRecognizer.setOcrConfig(OpticalCharacterRecognizer.OcrConfig(engineMode!!, languages))
        val ocrResult = plugin.ocrRecognizer.recognizeTextFromPages(pages)

        val resultJson = ocrResultToJson(ocrResult)
        withContext(Dispatchers.Main) {
            methodResult.success(resultJson.toString())
        }
    }.onFailure {
        withContext(Dispatchers.Main) {
            methodResult.error(it::class.java.simpleName, it.message, null)
        }
    }
}
