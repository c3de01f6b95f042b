/*
 * Licence manager. It reads the key stored by GalleroSDKInitializer.license in the default shared
 * preferences. No key means StatusFailureNotSet; a stored key cannot be verified by this build (the
 * signature check lived in the native engine), so it is reported as StatusFailureCorrupted. Nothing
 * is ever valid here: every feature check fails and is reported to the licence error handler.
 */
package io.gallero.sap

import android.content.Context
import android.preference.PreferenceManager

class SapManager(private val context: Context?) {

    private var licenceErrorHandler: IGalleroSDKLicenseErrorHandler? = null

    val licenseStatus: SdkLicenseInfo
        get() {
            val key = context?.let {
                PreferenceManager.getDefaultSharedPreferences(it).getString(LICENSE_KEY, null)
            }
            return if (key.isNullOrBlank()) {
                SdkLicenseInfo(Status.StatusFailureNotSet, "No license key set. Please set a license key.")
            } else {
                SdkLicenseInfo(Status.StatusFailureCorrupted, "License key is corrupted and can not be verified.")
            }
        }

    val licenseStatusMessage: String?
        get() = licenseStatus.licenseStatusMessage

    fun setLicenceErrorHandler(handler: IGalleroSDKLicenseErrorHandler?) {
        licenceErrorHandler = handler
    }

    /** True only when the licence is valid and covers [feature]; a failed check is reported. */
    fun checkLicenseStatus(feature: SdkFeature): Boolean {
        val info = licenseStatus
        if (!info.isValid) {
            licenceErrorHandler?.handleLicenceStatusError(info.status, feature, info.licenseStatusMessage)
        }
        return info.isValid
    }

    companion object {
        const val LICENSE_KEY = "GALLERO_SDK_LICENSE_KEY"
    }
}
