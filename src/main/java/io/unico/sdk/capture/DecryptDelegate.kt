package io.unico.sdk.capture

/** Turns a value into its protected form, null when there is none (StringDecryptor). */
interface DecryptDelegate {
    fun decrypt(value: String): String?
}
