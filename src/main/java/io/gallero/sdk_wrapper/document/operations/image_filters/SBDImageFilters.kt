/*
 * Entry points that check the license and then hand one image or page filtering job to the
 * wrapper's function runner. Each method first asks SBDWrapper for license info and returns at
 * once when that yields null, so no action is built or run. Otherwise it builds an action object
 * and passes it to SBWrapper.runFunction. The action parses its input and then pushes the real
 * filtering onto a thread pool, so results reach the delegate later.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object SBDImageFilters {

    /**
     * Applies a list of image filters to the provided image.
     *
     * @param imageFileUri Image file as URI to apply the specified filters to
     * @param parametricFilters List of [JSONObject]s of parametric filters to apply to the provided image
     * @param resultDelegate a [SBResultDelegate]
     */
    @JvmStatic
    fun applyFiltersOnImage(
            imageFileUri: String,
            parametricFilters: List<JSONObject>,
            resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        val action = ApplyFiltersOnImageAction(imageFileUri, parametricFilters, resultDelegate)
        // The action is wrapped in a lambda, so an exception from its synchronous parsing step,
        // such as the URI error, is thrown from inside the runFunction call.
        SBWrapper.runFunction(licenseInfo, resultDelegate) { action() }
    }

    /**
     * Applies a list of filters to the provided [Page] from previous scanned document.
     *
     * @param pageAsJson an instance of [JSONObject] representing a [Page] to apply the specified filters to
     * @param parametricFilters List of [JSONObject]s of parametric filters to apply to the provided page
     * @param resultDelegate a [SBResultDelegate]
     */
    @JvmStatic
    fun applyFiltersOnPage(
            pageAsJson: JSONObject,
            parametricFilters: List<JSONObject>,
            resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        val action = ApplyFiltersOnPageAction(pageAsJson, parametricFilters, resultDelegate)
        SBWrapper.runFunction(licenseInfo, resultDelegate) { action() }
    }
}
