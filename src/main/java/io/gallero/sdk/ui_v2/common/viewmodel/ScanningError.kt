/*
 * Closed set of scanning errors, so when expressions over it can be exhaustive.
 */
package io.gallero.sdk.ui_v2.common.viewmodel

sealed class ScanningError {
    object LicenseInvalid : ScanningError()
    object AutoCancelTimeout : ScanningError()
}
