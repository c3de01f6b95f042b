/*
 * Launches the check recognizer screen through the shared base class and turns its activity result
 * into JSON for the result delegate. The constructor parses the wrapper JSON into the native
 * configuration, and the base reads it back through getConfiguration. On an OK result, the stored
 * native result is taken from the SDK result repository by its id, converted to the wrapper result
 * type, serialized with the wrapper Gson and sent on the main thread. An OK result with no payload
 * goes to the failure handler, and any other result goes to the cancel handler.
 */
package io.gallero.sdk_wrapper.document.rtuui.check_recognizer

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.results.SBDCheckRecognizerResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject
import java.io.IOException

class SBDRtuUiCheckRecognizer(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate)
    : SBRtuUiBase<CheckRecognizerConfiguration, CheckRecognizerActivity.Result>(wrapperConfiguration, resultDelegate, CheckRecognizerActivity.ResultContract(), SBDRtuUiRequestCodes.CHECK_RECOGNIZER, "CheckRecognizer") {

    /**
     * Built once from the string form of the wrapper JSON, before init runs.
     */
    override val configuration: CheckRecognizerConfiguration = CheckRecognizerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Check Recognizer initialized")
        onInitialized()
    }

    @Throws(IOException::class)
    override fun handleResult(activityResult: CheckRecognizerActivity.Result) {
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                // The repository is chosen by the result's class and looked up by its id. A null
                // entry becomes SBRepositoryResultNotFound, tagged with this screen's name.
                val nativeResult = SBDWrapper.galleroSDK.resultRepositoryForClass(result.clazz)
                    .getResultAndErase(result.resultId) as CheckRecognizerResult?
                    ?: throw SBExceptions.SBRepositoryResultNotFound(screenName)

                // A null conversion raises a runtime exception instead of sending an empty
                // success.
                val jsonResult = SBDCheckRecognizerResult.fromNativeCheckRecognizerResult(nativeResult)
                    ?.let { SBWrapper.gson.toJSONObject(it) }
                    ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot parse Check Recognizer result")

                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, jsonResult)
            } else {
                // An OK code without a result payload counts as a failure, not a cancel.
                handleFailureResult()
            }
        } else {
            // Every non-OK code, whatever its value, is passed on unchanged to the cancel handler.
            handleCanceledResult(activityResult.resultCode)
        }
    }

    /**
     * Called at the end of init, after configuration is set. It does nothing here.
     */
    fun onInitialized() {}

}
