/*
 * Launches the text data scanner screen through the shared RTU UI base and reports the first
 * recognized step as JSON. During construction, the optional textDataValueFilter regex is read
 * from the wrapper JSON and compiled into a shared field. When it is set, the cleaning and
 * non-empty validation callback classes are registered on the native config, and those callbacks
 * read the same field while scanning.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject
import kotlin.text.Regex

class SBDRtuUiTextDataScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) : SBRtuUiBase<TextDataScannerConfiguration, TextDataScannerActivity.Result>(wrapperConfiguration, resultDelegate,TextDataScannerActivity.ResultContract(),280407,"TextDataScanner") {

    override val configuration: TextDataScannerConfiguration =
        TextDataScannerConfiguration.fromJson(wrapperConfiguration.toString())

    /**
     * Runs after configuration is initialized, which onInitialized needs because it writes
     * callbacks into that configuration.
     */
    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Text Data Scanner initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: TextDataScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let { result ->
                val first = result.first();
                val finalResult = SBDRtuUiTextDataScannerResult(SBDTextDataScannerStepResult(text = first.text, confidence = first.confidence.toDouble()))
                val jsonResult = finalResult.toJSONObject(SBWrapper.gson);
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate!!, jsonResult)
            } ?: kotlin.run {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }

    open fun onInitialized() {
        val regexString = wrapperConfiguration.getStringOrDefault("textDataValueFilter")
        if (!regexString.isNullOrEmpty()) {
            textDataValueFilter = Regex(regexString)
            // The native config takes classes rather than instances, so the regex reaches the
            // cleaner through the companion field.
            configuration.nativeParams.cleanRecognitionResultCallback = io.gallero.sdk_wrapper.document.rtuui.text_data_scanner.SBDCleanRecognitionWithRegex::class.java
            configuration.nativeParams.validationCallback = io.gallero.sdk_wrapper.document.rtuui.text_data_scanner.SBDGenericTextNotEmptyValidation::class.java
        } else {
            // Cleared so that a filter left by an earlier instance does not apply to this scan.
            textDataValueFilter = null
        }
    }

    companion object {
        var textDataValueFilter: Regex? = null
    }
}
