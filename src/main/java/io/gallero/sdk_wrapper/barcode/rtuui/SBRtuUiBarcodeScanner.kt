/*
 * Wraps the newer barcode scanner screen: the JSON configuration becomes the screen configuration,
 * and when the caller supplies a mapping callback, a shared static callback records each item's
 * mapping result by UUID and forwards the item as JSON. SBRtuUi later answers these by UUID
 * through barcodeMappingResults. When the activity result comes in, handleResult clears the
 * registry and the shared callback, then reports success, failure or cancellation to the result
 * delegate.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.helpers.SBRtuBarcodeScannerV2BarcodeItemMapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase

import org.json.JSONObject

/**
 * Differs from the legacy scanner's code, so SBRtuUi.onActivityResult can tell the two results
 * apart.
 */
private const val REQUEST_CODE = 280302

class SBRtuUiBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: BarcodeScannerActivity.ResultContract,
    private val wrapperMapBarcodeItemCallback: ((barcodeItemAsJSON: JSONObject) -> Unit)? = null,
) : SBRtuUiBase<BarcodeScannerConfiguration, BarcodeScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = resultContract,
    requestCode = REQUEST_CODE,
    screenName = "BarcodeScanner"
) {
    /**
     * Declared before the init block, so it already exists when init calls
     * configureBarcodeItemMapper.
     */
    override val configuration = BarcodeScannerConfiguration(wrapperConfiguration)

    // UUID-based mapping result registry.
    var barcodeMappingResults: MutableMap<String, BarcodeMappingResult> = mutableMapOf()

    // Gallero UI callback.
    companion object {
        // Static and shared, so only the most recently constructed scanner's registry receives
        // mapping results; init and handleResult both reset it to null.
        var mapBarcodeItemCallback: ((
            item: BarcodeItem,
            result: BarcodeMappingResult
        ) -> Unit)? = null
    }

    /**
     * Clearing the callback first ensures that a scanner created without a wrapper callback does
     * not keep a lambda capturing an earlier instance's registry.
     */
    init {
        // Resets the callback property
        mapBarcodeItemCallback = null
        LoggerProvider.logger.i(
            SBWrapper.loggerTag,
            "${this.screenName} is initialized"
        )
        // Configuring Barcode Item Mapper callback
        configureBarcodeItemMapper()
    }

    /**
     * Sets the shared callback that stores each mapping result by the item's UUID
     * and forwards the item as JSON to the wrapper callback.
     */
    private fun installBarcodeItemMapper() {
        LoggerProvider.logger.i(SBWrapper.loggerTag, "BarcodeItemMapper callback is set")
        // The lambda captures this instance's barcodeMappingResults, so
        // SBRtuUi.onBarcodeItemMapper can look up the stored result by the same UUID later.
        mapBarcodeItemCallback = { barcodeItem, barcodeMappingResult ->
            // store mapping result
            barcodeMappingResults[barcodeItem.uuid()] = barcodeMappingResult
            wrapperMapBarcodeItemCallback?.invoke(barcodeItem.toJson())
        }
    }

    /**
     * A successful result with a null payload is treated as a failure, not as a success with empty
     * data.
     */
    override fun handleResult(activityResult: BarcodeScannerActivity.Result) {
        // Resets the variables
        barcodeMappingResults.clear()
        mapBarcodeItemCallback = null
        // Reports a result.
        if (activityResult.resultOk) {
            activityResult.result?.run {
                SBResultDelegate.sendSuccessOnMainThread(
                    resultDelegate,
                    this.toJson()
                )
            } ?: handleFailureResult()
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }

    /**
     * A function for configuring the Barcode Item Mapper
     */
    fun configureBarcodeItemMapper() {
        // Configuring UC-specific Barcode Item Mapper callback
        wrapperMapBarcodeItemCallback?.run {
            // Only single and multiple scanning modes receive the mapper and the callback; any
            // other use case is left unchanged, so no mapping requests are raised.
            when (configuration.useCase) {
                is SingleScanningMode -> {
                    // Mapping callback
                    installBarcodeItemMapper()
                    // Mapper itself
                    (configuration.useCase as SingleScanningMode)
                        .barcodeInfoMapping.barcodeItemMapper = SBRtuBarcodeScannerV2BarcodeItemMapper()
                }
                is MultipleScanningMode -> {
                    // Mapping callback
                    installBarcodeItemMapper()
                    // Mapper itself
                    (configuration.useCase as MultipleScanningMode)
                        .barcodeInfoMapping.barcodeItemMapper = SBRtuBarcodeScannerV2BarcodeItemMapper()
                }
                else -> {}
            }
        }
    }
}
