/*
 * Provides two OCR entry points that report through a result delegate. One returns the OCR blob
 * directory as a file URI, together with the installed languages. The other runs text recognition
 * on images. Both fetch license info first and stop if it is null, then run inside
 * SBWrapper.runFunction. Recognition parses and validates the JSON arguments, then hands
 * processPages to the thread pool, which stores each bitmap as a temporary page, recognizes text
 * across all pages and removes the stored pages afterwards.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.net.Uri
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import org.json.JSONObject

object SBDOcr {
    @JvmStatic
    fun getConfigs(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val result = SBDOcrConfigsResult(
                languageDataPath = Uri.fromFile(SBDWrapper.blobManager.ocrBlobsDirectory).toString(),
                installedLanguages = SBDWrapper.ocrRecognizer.installedLanguages.toList(),
            )
            resultDelegate.sendSuccessOnMainThread(SBWrapper.gson.toJSONObject(result))
        }
    }

    @JvmStatic
    fun perform(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val args: SBDPerformOcrArguments = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDPerformOcrArguments::class.java)
            // Reading imageFileUrisAsBitmaps here decodes every URI once, so a bad URI fails now,
            // before any background work; processPages reuses the same cached bitmaps.
            if (args.imageFileUrisAsBitmaps.isEmpty()) throw SBExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
            if (args.ocrConfiguration.invalidLanguageList()) throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
            SBWrapper.threadPool.execute { processPages(args, resultDelegate) }
        }
    }

    private fun processPages(args: SBDPerformOcrArguments, resultDelegate: SBResultDelegate) {
        val pages = mutableListOf<Page>()
        try {
            try {
                args.imageFileUrisAsBitmaps.forEach { bitmap ->
                    val id = SBDWrapper.legacyPageFileStorage.add(bitmap)
                    // Each bitmap is recycled right after it is stored, so the decoded list must
                    // not be read again after this loop, except to recycle the rest on failure.
                    bitmap.recycle()
                    pages.add(Page(id))
                }
            } catch (e: Exception) {
                args.imageFileUrisAsBitmaps.forEach { bitmap -> if (!bitmap.isRecycled) bitmap.recycle() }
                resultDelegate.sendFailureOnMainThread(e)
                return
            }

            try {
                val recognizer = SBDWrapper.ocr.apply {
                    // The config is set on the shared recognizer for each call; the language list
                    // becomes a set, so duplicates collapse.
                    ocrConfig = OpticalCharacterRecognizer.OcrConfig(
                        args.ocrConfiguration.engineMode,
                        args.ocrConfiguration.languages.toSet(),
                    )
                }

                val result = recognizer.recognizeTextFromPages(pages)
                resultDelegate.sendSuccessOnMainThread(
                    SBWrapper.gson.toJSONObject(SBDWrapperOcrResult.fromNativeOcrResult(result))
                )
            } catch (e: Exception) {
                resultDelegate.sendFailureOnMainThread(e)
            }
        } finally {
            // Runs after success, after failure and after the early return, removing whatever
            // pages holds at that point.
            pages.forEach { page -> SBDWrapper.legacyPageFileStorage.remove(page.pageId) }
        }
    }
}
