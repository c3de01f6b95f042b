/*
 * Passes a value to TextDecoder.decodeText with two null arguments and returns its nullable
 * result.
 */
package io.unico.sdk.capture

internal class TextDecodingHelper(private val textDecoder: TextDecoder) {

    fun decodeValue(value: String): String? {
        return textDecoder.decodeText(value, null, null)
    }
}
