/*
 * Wraps the document scanning screen for the wrapper layer: the JSON configuration becomes a
 * DocumentScanningFlow, and the activity result is routed to the result delegate. An ok result
 * carrying data is turned into JSON through its own toJson and sent on the main thread. An ok
 * result without data takes the failure path, and any other result takes the cancel path with its
 * result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiDocumentScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: DocumentScannerActivity.ResultContract
) : SBRtuUiBase<DocumentScanningFlow, DocumentScannerActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    resultContract,
    280400,
    "DocumentScanner"
) {

    /**
     * Declared above the init block, so it is built before onInitialized runs.
     */
    override val configuration = DocumentScanningFlow(wrapperConfiguration)


    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Document Scanner initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: DocumentScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                SBResultDelegate.sendSuccessOnMainThread(getResultDelegate(), JSONObject(it.toJson()))
            } ?: run {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }

    /**
     * Hook called once from init after the log line; it does nothing here.
     */
    open fun onInitialized() {

    }

}
