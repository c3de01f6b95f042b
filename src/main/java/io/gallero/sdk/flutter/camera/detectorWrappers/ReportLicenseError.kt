/*
 * Sends the current license status as a JSON string over the camera channel's onLicenseError
 * method.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import io.gallero.sdk.flutter.utils.getLicenseStatusJson

fun BarcodeDetector.reportLicenseError() {
    val licenseStatusJson = getLicenseStatusJson(getLicenseInfo())
    this.cameraChannel.invokeMethod("onLicenseError", licenseStatusJson.toString())
}
