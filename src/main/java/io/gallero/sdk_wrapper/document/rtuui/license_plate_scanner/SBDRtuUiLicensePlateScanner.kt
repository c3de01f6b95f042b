/*
 * Launches the ready-to-use license plate scanner screen with settings parsed from a JSON
 * configuration and reports its outcome to the result delegate. On an OK result with data, the
 * plate text, confidence and country code are copied into a small result class. That object is
 * serialized with Gson and sent on the main thread. OK without data goes to the failure handler,
 * and any other outcome goes to the cancel handler.
 */
package io.gallero.sdk_wrapper.document.rtuui.license_plate_scanner

import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLicensePlateScanner(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) :
    SBRtuUiBase<LicensePlateScannerConfiguration, LicensePlateScannerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        LicensePlateScannerActivity.ResultContract(),
        280408,
        "LicensePlateScanner"
    ) {
    /**
     * Parsed from the string form of the same JSON object given to the base constructor.
     */
    override val configuration: LicensePlateScannerConfiguration =
        LicensePlateScannerConfiguration.fromJson(wrapperConfiguration.toString())

    /**
     * Runs after the configuration initializer, following Kotlin's source-order initialization.
     */
    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "License Plate Scanner initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: LicensePlateScannerActivity.Result) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                // Only these three fields are copied, so the JSON reply has exactly the keys
                // licensePlate, confidence and countryCode.
                val rtuUiResult = SBDRtuUiLicensePlateScannerResult(
                    activityResult.result!!.licensePlate,
                    activityResult.result!!.confidence,
                    activityResult.result!!.countryCode
                )
                SBResultDelegate.sendSuccessOnMainThread(
                    resultDelegate,
                    SBWrapper.gson.toJSONObject(rtuUiResult)
                )
            } else handleFailureResult()
        } else {
            // Any non-OK outcome lands here, and its raw result code is forwarded unchanged.
            val userCanceled = activityResult.resultCode
            handleCanceledResult(userCanceled)
        }
    }

    // Hook run at the end of initialization; nothing to do here.
    fun onInitialized() {}
}
