/*
 * Exposes StringCodec.toBytes as a function object from String to ByteArray.
 */
package io.unico.internal

internal object PreviewRotationToBytes : (String) -> ByteArray {
    override fun invoke(value: String): ByteArray {
        return StringCodec.toBytes(value)
    }
}
