package io.unico.internal

/** Turns a string into its bytes (UTF-8, Kotlin's default string encoding: the tree names no other). */
internal object StringCodec {
    fun toBytes(value: String): ByteArray = value.toByteArray(Charsets.UTF_8)
}
