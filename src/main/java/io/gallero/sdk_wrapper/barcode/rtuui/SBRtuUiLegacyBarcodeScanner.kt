/*
 * Wraps the legacy single barcode scanner screen: the wrapper JSON is parsed into the legacy
 * configuration, and an optional value filter taken from that JSON is stored on SBWrapper and
 * attached to the configuration. When the activity finishes, handleResult converts the native
 * scanning result into the wrapper's result type, serializes it with Gson and sends it on the main
 * thread. A missing result or a non-OK result code goes to the base class's failure or cancel
 * handling.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.annotation.SuppressLint

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBBarcodeValueFilter
import io.gallero.sdk_wrapper.barcode.results.SBLegacyBarcodeScannerResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import io.gallero.sdk_wrapper.utils.SBCommonUtils

import org.json.JSONObject

/**
 * Kept apart from the newer scanner's code so SBRtuUi routes results to the right object.
 */
private const val REQUEST_CODE = 280300

class SBRtuUiLegacyBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    @SuppressLint("RestrictedApi") resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>
) : SBRtuUiBase<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = resultContract,
    requestCode = REQUEST_CODE,
    screenName = "BarcodeScanner"
) {
    /**
     * Parsed from the JSON's string form.
     */
    override val configuration = BarcodeScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        configureBarcodeValueFilter()
    }

    /**
     * An OK result without data counts as a failure, and any other result code is passed on as a
     * cancellation.
     */
    override fun handleResult(activityResult: InternalBarcodeScannerActivity.InternalResult) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                val result = SBLegacyBarcodeScannerResult
                    .fromNativeBarcodeResult(activityResult.result as BarcodeScanningResult)
                val resultAsJSON = SBWrapper.gson.toJSONObject(result)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultAsJSON)
            } else handleFailureResult()
        } else handleCanceledResult(activityResult.resultCode)
    }

    /**
     * The extracted filter is stored in a global field on SBWrapper, so every new legacy scanner
     * overwrites the value left by the previous one. The configuration's barcodeFilter is replaced
     * only when a filter was found; otherwise it keeps whatever the JSON set.
     */
    fun configureBarcodeValueFilter() {
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER =
            SBCommonUtils.extractBarcodeValueFilter(wrapperConfiguration)
        if (SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER != null)
            configuration.barcodeFilter = SBBarcodeValueFilter()
    }

}
