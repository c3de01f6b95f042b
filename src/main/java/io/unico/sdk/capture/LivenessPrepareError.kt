package io.unico.sdk.capture

/** Why the liveness SDK could not be prepared. */
sealed class LivenessPrepareError {
    /** The licence was not accepted. */
    object LicenseError : LivenessPrepareError()
}
