package io.unico.sdk.capture

/** Tells whether the decrypted host info can be used (AcessoBioConfigJson). */
interface HostInfoValidator {
    fun isValid(hostInfo: String): Boolean
}
