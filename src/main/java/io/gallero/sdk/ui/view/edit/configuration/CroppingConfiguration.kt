/*
 * Configuration of the crop editor screen: the JSON parameters and the page to edit.
 */
package io.gallero.sdk.ui.view.edit.configuration

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration

/**
 * newIntent packs params and nativeParams into the intent. CroppingActivity starts editing only
 * when nativeParams carries a page.
 */
class CroppingConfiguration(
    val params: CroppingJsonConfiguration = CroppingJsonConfiguration(),
    val nativeParams: CroppingNativeConfiguration = CroppingNativeConfiguration(),
) {
    companion object {
        /**
         * Gson fills the JSON part, and the page is wrapped in a CroppingNativeConfiguration that
         * the activity later reads back as the page to edit.
         */
        @JvmStatic
        fun fromJson(page: Page, json: String) = CroppingConfiguration(
            GsonHelper.prepareGson().fromJson(json, CroppingJsonConfiguration::class.java),
            CroppingNativeConfiguration(page),
        )
    }
}
