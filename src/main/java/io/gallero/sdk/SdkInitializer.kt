/*
 * The SDK start-up contract GalleroSDKInitializer fulfils; implementation reports its state.
 */
package io.gallero.sdk

import android.app.Application
import io.gallero.sap.SdkLicenseInfo

interface SdkInitializer {
    fun initialize(application: Application): SdkLicenseInfo

    companion object {
        @JvmStatic
        val implementation: Initializable
            get() = GalleroSDKInitializer
    }
}
