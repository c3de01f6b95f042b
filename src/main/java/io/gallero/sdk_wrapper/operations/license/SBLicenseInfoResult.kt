/*
 * Converts the SDK's license info into a serializable result holding validity, status, a readable
 * message and the expiration time in epoch milliseconds. fromNativeLicenseInfo prefers the SDK's
 * own message and falls back to buildStatusMessage only when that message is missing.
 * buildStatusMessage maps each status to fixed text.
 */
package io.gallero.sdk_wrapper.operations.license

import androidx.annotation.Keep
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status
import java.util.Date

@Keep
data class SBLicenseInfoResult(
        val isLicenseValid: Boolean,
        val licenseStatus: Status,
        val licenseStatusMessage: String?,
        val licenseExpirationDate: Long?
) {
    companion object {
        fun fromNativeLicenseInfo(licenseInfo: SdkLicenseInfo): SBLicenseInfoResult {
            // A null, empty or whitespace-only message counts as absent, so the status-based text
            // is used instead.
            val statusMessage = if (!licenseInfo.licenseStatusMessage.isNullOrBlank())
                licenseInfo.licenseStatusMessage
            else
                buildStatusMessage(
                        status = licenseInfo.status,
                        expirationDate = licenseInfo.expirationDate
                )

            return SBLicenseInfoResult(
                    isLicenseValid = licenseInfo.isValid,
                    licenseStatus = licenseInfo.status,
                    licenseStatusMessage = statusMessage,
                    licenseExpirationDate = licenseInfo.expirationDate?.time
            )

        }

        private fun buildStatusMessage(status: Status, expirationDate: Date?): String {
            return when (status) {
                Status.StatusOkay -> "License is valid."
                Status.StatusTrial -> "Trial license is active."
                Status.StatusFailureNotSet ->
                    "Trial period ended: provide a valid license to continue using GalleroSDK."
                Status.StatusFailureCorrupted ->
                    "Corrupted license: your Gallero SDK license seems to be corrupted."
                Status.StatusFailureAppIDMismatch ->
                    "Application ID mismatch: your GalleroSDK license is not permitted to run with this app."
                Status.StatusFailureWrongOS ->
                    "Operating system mismatch: your GalleroSDK license is not permitted to run on this operating system."
                Status.StatusFailureExpired -> {
                    // A null date leaves this empty, so the message carries no date. Otherwise
                    // Date.toString formats the date in the default time zone.
                    val expirationDateString: String = expirationDate?.toString() ?: ""
                    "License expired: your GalleroSDK license has expired $expirationDateString. Please contact Gallero for renewal."
                }
                else -> "Unknown license status."
            }
        }
    }
}
