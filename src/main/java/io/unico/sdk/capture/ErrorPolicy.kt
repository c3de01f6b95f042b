package io.unico.sdk.capture

/** Tells whether an error's code, type and message match the policy (SelfieScanProcessor treats a match as an SDK error). */
interface ErrorPolicy {
    fun matches(code: Any?, type: Any?, message: Any?): Boolean
}
