package io.unico.sdk.capture

/** Checks a successful liveness result's two payload values (DorothyLauncher, when FeatureFlags.ResultValidation is on). */
interface DorothyResultValidator {
    fun isRejected(primary: Any?, secondary: Any?): Boolean
}
