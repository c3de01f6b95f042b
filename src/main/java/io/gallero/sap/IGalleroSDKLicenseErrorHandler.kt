/*
 * Told about every licence check that fails: the status, the feature asked for and a message.
 */
package io.gallero.sap

fun interface IGalleroSDKLicenseErrorHandler {
    fun handleLicenceStatusError(status: Status, feature: SdkFeature, statusMessage: String?)
}
