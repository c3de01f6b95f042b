/*
 * Launches the barcode scanner screens and routes their results back: each start function builds a
 * scanner object, stores it in its own field and starts its activity inside SBWrapper.runFunction.
 * When the host activity's result arrives, onActivityResult matches the request code against the
 * stored scanners, lets the matching one report its result and then clears that field. For the
 * newer scanner, onBarcodeItemMapper answers a pending mapping request for one barcode item while
 * that scanner is still stored. A scanner is found only between its start call and its result, so
 * each stored object handles exactly one launch.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

object SBRtuUi {

    /**
     * An object of [SBRtuUiBarcodeScanner] class
     * which should be set to null at the time of onActivityResult method calling.
     */
    private var barcodeScanner: SBRtuUiBarcodeScanner? = null

    /**
     * Set by startLegacyBarcodeScanner and cleared once onActivityResult has handed it a matching
     * result.
     */
    var legacyBarcodeScanner: SBRtuUiLegacyBarcodeScanner? = null

    /**
     * Set by startLegacyBatchBarcodeScanner and cleared the same way as legacyBarcodeScanner.
     */
    var legacyBatchBarcodeScanner: SBRtuUiLegacyBatchBarcodeScanner? = null

    /**
     * Handles activity result internally.
     * @param [requestCode] an int which describes request code.
     * @param [resultCode] an int which describes result code.
     * @param [data] can be null; an object of [Intent] which may contain result data.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Branches are tried in order, and a null field never matches because null == requestCode
        // is false; for example, with only barcodeScanner stored, its code 280302 skips both
        // legacy branches and reaches the third. Returning false tells the caller that no scanner
        // here owned the request code.
        return when {
            legacyBarcodeScanner?.getRequestCode() == requestCode -> {
                legacyBarcodeScanner?.handleActivityResult(resultCode, data)
                legacyBarcodeScanner = null
                true
            }

            legacyBatchBarcodeScanner?.getRequestCode() == requestCode -> {
                legacyBatchBarcodeScanner?.handleActivityResult(resultCode, data)
                legacyBatchBarcodeScanner = null
                true
            }

            barcodeScanner?.getRequestCode() == requestCode -> {
                barcodeScanner?.handleActivityResult(resultCode, data)
                barcodeScanner = null
                true
            }

            else -> false
        }
    }

    /**
     * Completes a mapping request by the item's UUID; nothing happens if no scanner is stored or
     * no result is registered for that UUID. A null JSON object or one that fails to parse into
     * BarcodeMappedData ends in onError, and a parse failure's message is logged first.
     */
    fun onBarcodeItemMapper(barcodeItemUUID: String, barcodeMappedDataAsJSON: JSONObject? = null) {
        barcodeScanner?.run {
            barcodeMappingResults?.get(barcodeItemUUID)?.run {
                barcodeMappedDataAsJSON?.runCatching {
                    BarcodeMappedData(this@runCatching)
                }
                    ?.onFailure { cause -> LoggerProvider.logger.e(SBWrapper.loggerTag, cause.message) }
                    ?.getOrNull()
                    ?.also { onResult(it) }
                    ?: onError()
            }
        }
    }

    /**
     * Any earlier scanner in this field is replaced, so only the most recent launch can receive a
     * result or mapping answers.
     */
    fun startBarcodeScanner(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        resultContract: BarcodeScannerActivity.ResultContract,
        wrapperMapBarcodeItemCallback: ((barcodeItemAsJSON: JSONObject) -> Unit)? = null
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        // The constructor runs first, which resets and installs the shared mapping callback, then
        // the activity is started, and only after that is the instance stored.
        barcodeScanner = SBRtuUiBarcodeScanner(
            configurationAsJSON,
            resultDelegate,
            resultContract,
            wrapperMapBarcodeItemCallback
        ).also { openScreen -> openScreen.createIntentAndStartActivity(activity) }
    }

    /**
     * Same flow as startBarcodeScanner, for the legacy single scanner without item mapping.
     */
    fun startLegacyBarcodeScanner(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        @SuppressLint("RestrictedApi") resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        legacyBarcodeScanner = SBRtuUiLegacyBarcodeScanner(
            configurationAsJSON,
            resultDelegate,
            resultContract
        ).also { openScreen -> openScreen.createIntentAndStartActivity(activity) }
    }

    /**
     * Same flow again, for the legacy batch scanner.
     */
    fun startLegacyBatchBarcodeScanner(
        activity: Activity,
        licenseInfo: SdkLicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        @SuppressLint("RestrictedApi") resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        legacyBatchBarcodeScanner = SBRtuUiLegacyBatchBarcodeScanner(configurationAsJSON, resultDelegate, resultContract)
            .also { openScreen -> openScreen.createIntentAndStartActivity(activity) }
    }

}
