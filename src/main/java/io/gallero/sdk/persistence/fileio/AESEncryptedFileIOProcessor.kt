/*
 * Encrypts every file the SDK writes with AES-GCM (a fresh 12-byte IV in front of each file) and
 * decrypts on read. The key is made once per installation and kept in the SDK's files directory.
 */
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESEncryptedFileIOProcessor(private val keyFile: File) : FileIOProcessor {
    override val useEncryption: Boolean = true

    private val key: SecretKeySpec by lazy {
        if (!keyFile.exists()) {
            keyFile.parentFile?.mkdirs()
            keyFile.writeBytes(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded)
        }
        SecretKeySpec(keyFile.readBytes(), "AES")
    }

    override fun read(source: File): ByteArray {
        val data = source.readBytes()
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data, 0, IV_SIZE))
        return cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
    }

    override fun write(bytes: ByteArray, destination: File) {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        destination.parentFile?.mkdirs()
        destination.writeBytes(iv + cipher.doFinal(bytes))
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
    }
}
