/*
 * Adapts the SDK's VIN scanner screen to the wrapper's JSON interface. The wrapper JSON is parsed
 * into a VinScannerConfiguration when the object is constructed. The result contract, request code
 * and reusable identifier are handed to SBRtuUiBase. handleResult then maps the screen's outcome
 * to one of three replies through the shared result delegate: a JSON success payload, a failure,
 * or a cancellation carrying the result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

internal class SBDRtuUiVinScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<VinScannerConfiguration, VinScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = VinScannerActivity.ResultContract(),
    requestCode = 280412,
    screenName = "VinScanner"
) {
    /**
     * The whole wrapper JSON is serialized back to a string and handed to the SDK's own parser.
     */
    override val configuration: VinScannerConfiguration =
        VinScannerConfiguration.fromJson(wrapperConfiguration.toString())

    /**
     * Property initializers run in declaration order, so configuration is already parsed before
     * this block logs and calls onInitialized.
     */
    init {
        LoggerProvider.getLogger()
            .i(SBWrapper.loggerTag, "VIN Scanner initialized")
        onInitialized()
    }

    fun onInitialized() {
    }

    override fun handleResult(activityResult: VinScannerActivity.Result) {
        // A non-OK result is treated as a cancellation, and an OK result with no payload is
        // treated as a failure.
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                val vinScannerResult = SBDRtuUiVinScannerResult(
                    rawText = result.rawText,
                    confidenceValue = result.confidenceValue,
                    validationSuccessful = result.validationSuccessful
                )
                // The SDK result's raw text, confidence and validation flag are copied into the
                // wrapper DTO, which Gson turns into a JSONObject that is delivered on the main
                // thread.
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(vinScannerResult))
            } else {
                // Handle the case where result is null
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }
}
