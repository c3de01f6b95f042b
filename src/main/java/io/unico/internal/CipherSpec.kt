package io.unico.internal

// What CipherHelper encrypts with: the javax.crypto transformation ("algorithm/mode/padding") of the cipher.
interface CipherSpec {
    fun transformation(): String
}
