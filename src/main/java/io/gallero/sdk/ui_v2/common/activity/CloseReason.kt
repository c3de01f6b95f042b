package io.gallero.sdk.ui_v2.common.activity

/** Why a v2 screen closed without a result. */
sealed class CloseReason

object AutoCancelTimeout : CloseReason()

object CanceledByUser : CloseReason()

object LicenseInvalid : CloseReason()

data class SystemError(val reason: String) : CloseReason() {
    val message: String get() = reason
}
