/*
 * Runs a document quality analysis described by JSON arguments. analyze checks the license, then
 * parses the arguments with gson inside runFunction and queues analyzeAndReply on the shared
 * thread pool. analyzeAndReply configures the shared analyzer, analyzes the decoded image, then
 * sends either the serialized quality or the failure to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import org.json.JSONObject

object SBDDocumentQualityAnalyzer {

    @JvmStatic
    fun analyze(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                val arguments =
                    SBWrapper.gson.fromJson(argsAsJson.toString(), SBDDocumentQualityAnalyzerArguments::class.java)
                // Parsing runs on the calling thread. Decoding and analysis run on the pool, so
                // their errors reach the catch in analyzeAndReply.
                SBWrapper.threadPool.execute {
                    analyzeAndReply(resultDelegate, arguments)
                }
            }
        }
    }

    private fun analyzeAndReply(
        resultDelegate: SBResultDelegate,
        arguments: SBDDocumentQualityAnalyzerArguments
    ) {
        try {
            with(SBDWrapper.documentQualityAnalyzer) {
                // A null limit skips its setter, leaving whatever value the shared analyzer
                // already held.
                arguments.imageSizeLimit?.let { setAnalyzerImageSizeLimit(it) }
                arguments.minimumNumberOfSymbols?.let { setMinEstimatedNumberOfSymbolsForNoDocument(it) }
                // Reading imageUriAsBitmap here triggers the lazy decode, so a bad URI throws at
                // this point.
                val quality = analyzeInBitmap(arguments.imageUriAsBitmap, 0)
                // Recycling happens only if analysis returns; the lazy property keeps handing out
                // this same bitmap afterwards.
                arguments.imageUriAsBitmap.recycle()
                quality?.let {
                    resultDelegate.sendSuccessOnMainThread(
                        SBWrapper.gson.toJSONObject(SBDDocumentQualityAnalyzerResult(it))

                    )
                    // Returning skips the failure thrown below.
                    return
                }
            }
            // Reached only when the analyzer returns null quality.
            throw SBExceptions.SBWrapperBaseRuntimeException("Document quality analyzer failed")
        } catch (e: Exception) {
            // Catches both this failure and parsing or decoding errors.
            resultDelegate.sendFailureOnMainThread(e)
        }
    }
}
