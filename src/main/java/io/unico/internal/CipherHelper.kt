/*
 * Encrypts a byte array in one call: the Base64 key becomes a SecretKeySpec for the given
 * algorithm, the IV an IvParameterSpec, and a new Cipher for cipherSpec.transformation() runs
 * doFinal in ENCRYPT_MODE.
 */
package io.unico.internal

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CipherHelper {
    @JvmStatic
    fun encrypt(
        cipherSpec: CipherSpec,
        key: String,
        keyAlgorithm: String,
        iv: ByteArray,
        plainText: ByteArray
    ): ByteArray =
        encryptBytes(
            cipherSpec,
            SecretKeySpec(Base64.decode(key, Base64.DEFAULT), keyAlgorithm),
            IvParameterSpec(iv),
            plainText
        )

    private fun doCipher(
        cipherSpec: CipherSpec,
        key: SecretKeySpec,
        iv: IvParameterSpec,
        bytes: ByteArray,
        mode: Int
    ): ByteArray {
        // A new Cipher is created on every call, so no instance is shared between calls. Errors
        // from getInstance, init or doFinal propagate to the caller.
        val c = Cipher.getInstance(cipherSpec.transformation())
        c.init(mode, key, iv)
        return c.doFinal(bytes)
    }

    private fun encryptBytes(
        cipherSpec: CipherSpec,
        key: SecretKeySpec,
        iv: IvParameterSpec,
        bytes: ByteArray
    ): ByteArray =
        doCipher(cipherSpec, key, iv, bytes, Cipher.ENCRYPT_MODE)
}
