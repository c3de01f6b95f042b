/*
 * Drives the health insurance card scanner activity and converts its recognition result for the
 * wrapper's result delegate. The configuration is parsed from the JSON text of the wrapper
 * configuration before init runs the onInitialized hook. On an ok result with data, only the
 * recognized fields and the status are passed into SBDEhicRecognizerResult, which is serialized
 * with the wrapper's Gson and sent on the main thread. A missing payload takes the failure path.
 */
package io.gallero.sdk_wrapper.document.rtuui.ehic_scanner

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.results.SBDEhicRecognizerResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiEhicScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<HealthInsuranceCardScannerConfiguration, HealthInsuranceCardScannerActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    HealthInsuranceCardScannerActivity.ResultContract(),
    280406,
    "HealthInsuranceCardScanner"
) {

    override val configuration = HealthInsuranceCardScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Health Insurance Card Scanner initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: HealthInsuranceCardScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                // The wrapper result is built from just two members of the activity result, so its
                // JSON holds the fields and the status.
                val result = SBWrapper.gson.toJSONObject(
                    SBDEhicRecognizerResult(
                        it.fields, it.status
                    )
                )
                SBResultDelegate.sendSuccessOnMainThread(getResultDelegate(), result)
            } ?: run {
                handleFailureResult()
            }
        } else {
            // A non-ok result hands its raw result code to the cancel path unchanged.
            handleCanceledResult(activityResult.resultCode)
        }
    }

    /**
     * Hook called once from init after the log line; it does nothing here.
     */
    open fun onInitialized() {

    }

}
