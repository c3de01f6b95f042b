/*
 * Launches the ready-to-use generic document recognizer screen from a JSON configuration and turns
 * its activity result into a JSON reply for the result delegate. handleResult resolves the
 * returned wrapper ids into GenericDocument objects and sends them on the main thread. Failure and
 * cancel cases go to the inherited handlers.
 */
package io.gallero.sdk_wrapper.document.rtuui.generic_doc_recognizer

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiGenericDocRecognizer(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<GenericDocumentRecognizerConfiguration, GenericDocumentRecognizerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        GenericDocumentRecognizerActivity.ResultContract(),
        280410,
        "GenericDocumentRecognizer"
    ) {
    /**
     * Parsed from the string form of the same JSON object given to the base constructor, so both
     * see identical settings.
     */
    override val configuration: GenericDocumentRecognizerConfiguration =
        GenericDocumentRecognizerConfiguration.fromJson(wrapperConfiguration.toString())

    /**
     * Runs after the configuration initializer above, because Kotlin runs property initializers
     * and init blocks in source order.
     */
    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Generic Document Recognizer initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: GenericDocumentRecognizerActivity.Result) {
        // There are three outcomes: OK with a result list, OK without one (failure), and any other
        // result code (cancel).
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                // Each wrapper carries only a class and an id, so the document is fetched from
                // that class's repository. Nulls from missing entries are then dropped, so three
                // wrappers with one found entry give a one-item list.
                val documents = activityResult.result!!.map { resultWrapper: ResultWrapper<GenericDocument> ->
                    SBDWrapper.galleroSDK.resultRepositoryForClass(resultWrapper.clazz).getResultAndErase(resultWrapper.resultId) as GenericDocument?
                }.filterNotNull()
                // If no wrapper resolved to a document, an exception naming this screen is thrown
                // instead of a success reply.
                if (documents.isNotEmpty()) {
                    val rtuUiResult = SBDRtuUiGenericDocRecognizerResult(documents)
                    SBResultDelegate.sendSuccessOnMainThread(
                        resultDelegate,
                        SBWrapper.gson.toJSONObject(rtuUiResult)
                    )
                } else {
                    throw SBExceptions.SBRepositoryResultNotFound(screenName)
                }
            } else handleFailureResult()
        } else {
            val userCanceled = activityResult.resultCode
            handleCanceledResult(userCanceled)
        }
    }

    // Hook run at the end of initialization; nothing to do here.
    fun onInitialized() {}
}
