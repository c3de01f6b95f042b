/*
 * Reports license details to the delegate as a JSON object built from SBLicenseInfoResult, sent on
 * the main thread. runFunction is called here with checkLicense set to false, unlike in the image
 * operation.
 */
package io.gallero.sdk_wrapper.operations.license

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBLicenseOperations {

    fun getLicenseInfo(licenseInfo: SdkLicenseInfo, resultDelegate: SBResultDelegate): Unit? =
        SBWrapper.runFunction(licenseInfo, resultDelegate, requiresValidLicense = false) {
            val sbLicenseInfoResult = SBLicenseInfoResult.fromNativeLicenseInfo(licenseInfo)
            val result = SBWrapper.gson.toJSONObject(sbLicenseInfoResult)

            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, result)
        }

}
