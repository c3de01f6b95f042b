/*
 * A licence error as pushed to Dart through onLicenseError.
 */
package io.gallero.sdk.flutter

import io.gallero.sap.SdkFeature
import io.gallero.sap.Status

data class FlutterPluginLicenseError(val status: Status, val feature: SdkFeature, val errorMessage: String)
