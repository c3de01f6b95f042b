/*
 * What the licence plate confirmation dialog tells its activity.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

interface LicensePlateConfirmationDialogInterface {
    fun onLicensePlateConfirmed(result: LicensePlateScannerResult)
    fun onLicensePlateRejected()
}
