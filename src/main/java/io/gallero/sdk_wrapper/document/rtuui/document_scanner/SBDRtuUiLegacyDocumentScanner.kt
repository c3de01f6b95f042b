/*
 * Drives the legacy document scanner activity with a configuration parsed from the JSON text of
 * the wrapper configuration. When an ok result carries pages, they are wrapped in
 * SBDRtuUiLegacyDocumentScannerResult and serialized with the wrapper's Gson. The activity's
 * settings are serialized the same way and sent alongside as metadata. A missing payload goes to
 * the failure path, and a non-ok result goes to the cancel path.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyDocumentScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<DocumentScannerConfiguration, DocumentScannerActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    DocumentScannerActivity.ResultContract(),
    280401,
    "DocumentScanner"
) {

    /**
     * Parsed from the string form of the JSON object and declared above init, so it exists before
     * onInitialized runs.
     */
    override val configuration = DocumentScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Legacy Document Scanner initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: DocumentScannerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                val result = SBWrapper.gson.toJSONObject(SBDRtuUiLegacyDocumentScannerResult(it))
                // Settings travel as a separate metadata object, so the page result keeps the same
                // shape the finder scanner sends.
                val settings = SBWrapper.gson.toJSONObject(activityResult.settings)
                SBResultDelegate.sendSuccessOnMainThreadWithMetadata(getResultDelegate(), result, settings)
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
