package io.unico.liveness.sdk.exceptions

/** The SDK's licence could not be read or does not allow this use. */
open class LicenseException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null
) : OzException(message, cause)
