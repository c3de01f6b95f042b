package io.unico.sdk.capture

/** Encrypts a text and decrypts bytes, with the given key or the provider's own (StringCipher); null where it cannot. */
interface StringEncryptor {
    fun encrypt(plain: String): String?

    fun decrypt(encrypted: ByteArray, keySource: KeySource?): String?
}
