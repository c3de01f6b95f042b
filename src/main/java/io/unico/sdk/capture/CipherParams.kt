package io.unico.sdk.capture

/** The key and IV a payload is decrypted with (GcmPayloadCipher). */
interface CipherParams {
    fun key(): String

    fun iv(): String
}
