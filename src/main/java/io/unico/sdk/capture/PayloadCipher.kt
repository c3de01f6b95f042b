package io.unico.sdk.capture

/** Decrypts a payload and encrypts a text with a key and IV (GcmPayloadCipher); null where it cannot. */
interface PayloadCipher {
    fun decrypt(payload: ByteArray, options: CipherOptions?, params: CipherParams?): String?

    fun encrypt(plainText: String, key: String?, iv: String?): String?
}
