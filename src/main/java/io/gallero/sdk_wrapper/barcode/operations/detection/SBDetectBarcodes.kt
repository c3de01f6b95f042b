/*
 * Parses the JSON arguments into SBBarcodesOnImageArguments and applies them to the given
 * detector, all inside SBWrapper.runFunction with the license info and delegate. Detection then
 * runs on the wrapper's thread pool. The native BarcodeScanningResult is mapped to
 * SBLegacyBarcodeScannerResult and serialized with the shared gson into a JSONObject for the
 * delegate. Any exception in the background step is logged and reported as an unexpected-error
 * failure.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.results.SBLegacyBarcodeScannerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import org.json.JSONObject

internal object SBDetectBarcodes {
    fun detectOnImage(licenseInfo: SdkLicenseInfo, argsAsJson: JSONObject, barcodeDetector: GalleroBarcodeDetector, resultDelegate: SBResultDelegate) =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // The !! turns a null parse result into an exception here, before any background work
            // is queued.
            val arguments = SBWrapper.gson.fromJson(
                argsAsJson.toString(),
                SBBarcodesOnImageArguments::class.java)!!
            // The detector is configured before the task is queued, so detectFromBitmap below sees
            // these settings.
            barcodeDetector.modifyFromWrapperArgs(arguments)

            // Detection runs off the calling thread; results are posted back on the main thread
            SBWrapper.threadPool.execute {
                try
                {
                    val barcodeResult = barcodeDetector.detectFromBitmap(arguments.imageUriAsBitmap, 0)
                    // The bitmap is recycled only after a successful detection; if
                    // detectFromBitmap throws, this line is skipped.
                    arguments.imageUriAsBitmap.recycle()

                    val wrapperResult = SBLegacyBarcodeScannerResult.fromNativeBarcodeResult(barcodeResult)
                    val resultDict = SBWrapper.gson.toJSONObject(wrapperResult)
                    resultDelegate.sendSuccessOnMainThread(resultDict)
                }
                catch (e:Exception) {
                    LoggerProvider.logger.e(SBWrapper.loggerTag, e.message)
                    resultDelegate.sendFailureOnMainThread(SBExceptions.SBWrapperUnexpectedError(e.message))
                }
            }
        }
}
