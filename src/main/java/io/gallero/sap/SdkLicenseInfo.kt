/*
 * Snapshot of the licence state: validity, status, an optional message and expiration date.
 */
package io.gallero.sap

import java.util.Date

data class SdkLicenseInfo(
    val status: Status,
    val licenseStatusMessage: String?,
    val expirationDate: Date? = null
) {
    val isValid: Boolean
        get() = status.isValid
}
