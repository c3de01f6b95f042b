package io.unico.sdk.capture

/** Decrypts the configuration's host key and host info (AcessoBioConfig.getDecryptedHostKey, AcessoBioConfigJson). */
interface HostKeyDecryptor {
    fun decrypt(request: DecryptionRequest): String
}
