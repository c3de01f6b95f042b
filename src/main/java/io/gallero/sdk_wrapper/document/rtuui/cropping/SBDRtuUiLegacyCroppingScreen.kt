/*
 * Opens the legacy cropping screen for one page and returns the edited page as JSON. The page is
 * rebuilt from its JSON with the wrapper Gson and then combined with the wrapper configuration
 * into the screen configuration. An OK result is wrapped in SBDRtuUiLegacyCroppingScreenResult,
 * serialized and sent on the main thread. An OK result with no payload goes to the failure
 * handler, and any other code goes to the cancel handler.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyCroppingScreen(legacyPageAsJSON: JSONObject, wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate)
    : SBRtuUiBase<CroppingConfiguration, CroppingActivity.Result>(wrapperConfiguration, resultDelegate, CroppingActivity.ResultContract(), SBDRtuUiRequestCodes.LEGACY_CROPPING_SCREEN, "Cropping") {

    private val page: Page = SBWrapper.gson.fromJson(legacyPageAsJSON.toString(), Page::class.java)
    /**
     * This needs page, which property initialization order assigns on the line above. Swapping the
     * two lines would pass an uninitialized page.
     */
    override val configuration = CroppingConfiguration.fromJson(page, wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Legacy Cropping Screen initialized")
        onInitialized()
    }

    override fun handleResult(activityResult: CroppingActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                val sbdResult = SBDRtuUiLegacyCroppingScreenResult(it)
                val res = SBWrapper.gson.toJSONObject(sbdResult)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, res)
            } ?: handleFailureResult()
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }

    /**
     * An empty hook, called from init after page and configuration are set.
     */
    fun onInitialized() {}

}
