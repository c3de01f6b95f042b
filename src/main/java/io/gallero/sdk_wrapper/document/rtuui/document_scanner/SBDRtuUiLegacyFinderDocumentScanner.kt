/*
 * Drives the legacy finder document scanner, whose result is a single page rather than a list. The
 * configuration is parsed from the JSON text of the wrapper configuration before init calls the
 * onInitialized hook. On an ok result with a page, the page is put in a one-element list inside
 * SBDRtuUiLegacyDocumentScannerResult, so callers receive the same shape as from the multi-page
 * legacy scanner. A null payload takes the failure path, and a non-ok result takes the cancel
 * path.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyFinderDocumentScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
) : SBRtuUiBase<FinderDocumentScannerConfiguration, FinderDocumentScannerActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    FinderDocumentScannerActivity.ResultContract(),
    280402,
    "FinderDocumentScanner"
) {

    override val configuration = FinderDocumentScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Legacy Finder Document Scanner initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: FinderDocumentScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                // One captured page becomes a pages list of size one.
                val result = SBWrapper.gson.toJSONObject(SBDRtuUiLegacyDocumentScannerResult(listOf(it)))
                // Unlike the legacy document scanner, no settings metadata is attached here.
                SBResultDelegate.sendSuccessOnMainThread(getResultDelegate(), result)
            } ?: run {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }

    open fun onInitialized() {

    }

}
