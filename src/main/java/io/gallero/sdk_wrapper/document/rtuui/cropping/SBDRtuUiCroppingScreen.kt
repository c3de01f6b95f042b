/*
 * Opens the document cropping screen and reports the cropped document back as JSON. The
 * configuration is built from the wrapper JSON at construction. On an OK result, an error message
 * in the payload becomes an error. Otherwise the document is reloaded by its UUID through the
 * document API, and its JSON is sent on the main thread. A non-OK result is also checked for an
 * error message before it is treated as a cancel.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiCroppingScreen(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate)
    : SBRtuUiBase<CroppingConfiguration, CroppingActivity.Result>(wrapperConfiguration, resultDelegate, CroppingActivity.ResultContract(), SBDRtuUiRequestCodes.CROPPING_SCREEN, "CroppingConfiguration") {

    override val configuration = CroppingConfiguration(wrapperConfiguration)

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Cropping Screen initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: CroppingActivity.Result) {
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                val errorMessage = result.errorMessage
                if (errorMessage != null) {
                    // The error message takes precedence, so no document lookup happens once the
                    // screen reports an error.
                    handleFailureResult(Exception(errorMessage))
                } else {
                    val documentByUuid = SBDWrapper.documentApi.loadDocument(result.documentUuid)

                    if (documentByUuid == null) {
                        // This is thrown to the caller of handleResult rather than passed to the
                        // delegate.
                        throw SBExceptions.SBDocumentNotFound(result.documentUuid)
                    } else {
                        SBResultDelegate.sendSuccessOnMainThread(getResultDelegate(), JSONObject(documentByUuid.toJson()))
                    }
                }
            } else {
                // An OK code with no payload is handled as a failure.
                handleFailureResult()
            }
        } else {
            // The payload may be present even on a non-OK code. Its error message separates a real
            // error from a plain cancel.
            val errorMessage = activityResult.result?.errorMessage

            if (errorMessage != null) {
                handleFailureResult(Exception(errorMessage))
            } else {
                handleCanceledResult(activityResult.resultCode)
            }
        }
    }

    /**
     * An empty hook, run at the end of init after configuration has been built.
     */
    fun onInitialized() {}

}
