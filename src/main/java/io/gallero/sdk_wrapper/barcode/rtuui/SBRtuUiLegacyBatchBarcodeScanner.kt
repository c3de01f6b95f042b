/*
 * Connects the wrapper's JSON configuration to the batch barcode scanner screen and reports its
 * outcome. At construction the JSON is parsed into a BatchBarcodeScannerConfiguration and a value
 * filter is set up. The base class gets the contract, the legacy batch request code and a name.
 * Each activity result is then turned into a success, failure or cancel report on the result
 * delegate.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.annotation.SuppressLint

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBBarcodeValueFilter
import io.gallero.sdk_wrapper.barcode.results.SBLegacyBarcodeScannerResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import io.gallero.sdk_wrapper.utils.SBCommonUtils

import org.json.JSONObject

class SBRtuUiLegacyBatchBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    @SuppressLint("RestrictedApi") resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>
) :

    SBRtuUiBase<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>(
        wrapperConfiguration,
        resultDelegate,
        resultContract,
        SBRtuUiRequestCodes.LEGACY_BATCH_BARCODE_SCANNER,
        "BatchBarcodeScanner"
    ) {

    /**
     * The JSON is parsed here before init runs, because initializers and init blocks run in
     * declaration order and configureBarcodeFilter writes into this object.
     */
    override val configuration: BatchBarcodeScannerConfiguration =
        BatchBarcodeScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        this.configureBarcodeFilter()
    }

    /**
     * Success needs both resultOk and a non-null result. An OK result with no payload goes to the
     * failure handler, and any other outcome passes its resultCode to the cancel handler.
     */
    override fun handleResult(activityResult: InternalBatchBarcodeScannerActivity.InternalResult) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                val result = SBLegacyBarcodeScannerResult.fromNativeBarcodeResult(
                    activityResult.result as BarcodeScanningResult
                )
                val resultJSON = SBWrapper.gson.toJSONObject(result)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultJSON)
            } else {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }

    /**
     * The filter is written to a process-wide field on SBWrapper, so each scanner built overwrites
     * it, and a config without one resets it to null. Only a non-null filter replaces
     * configuration.barcodeFilter; otherwise the value parsed from JSON stays.
     */
    fun configureBarcodeFilter() {
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER = SBCommonUtils.extractBarcodeValueFilter(wrapperConfiguration)
        if (SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER != null) {
            this.configuration.barcodeFilter = SBBarcodeValueFilter()
        }
    }
}
