/*
 * Launches the MRZ scanner screen through the shared RTU UI base and reports the scanned document
 * as JSON. The activity result carries the generic document directly, with no repository lookup.
 * That document is converted, serialized with the wrapper's Gson and sent to the delegate on the
 * main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.mrz_scanner

import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.results.SBDMrzRecognizerResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiMrzScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) : SBRtuUiBase<MRZScannerConfiguration,
    MRZScannerActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    MRZScannerActivity.ResultContract(),
    280405,
    "MrzScanner"
) {

    open fun onInitialized() {
    }


    /**
     * Parsed from the string form of the wrapper JSON while the object is built.
     */
    override val configuration: MRZScannerConfiguration =
        MRZScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "MRZ Scanner initialized")
        onInitialized()
    }

    @Suppress("DEPRECATION")
    override fun handleResult(activityResult: MRZScannerActivity.Result) {
        // An OK return with a null result goes to the failure handler. Any non-OK return passes
        // its result code to the cancel handler.
        if (activityResult.resultOk) {
            activityResult.result?.let {
                val recognizerResult = SBDMrzRecognizerResult.fromNativeMRZGenericDocument(it)
                val jsonResult = recognizerResult.toJSONObject(SBWrapper.gson)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate!!, jsonResult)
            } ?: kotlin.run {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }

}
