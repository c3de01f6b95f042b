package io.unico.sdk.capture

/**
 * The built-in keys StringCipher can decrypt with instead of its provider's key. Their bytes are part of the
 * SDK's hidden strings and are not held here.
 */
enum class KeySource {
    PRIMARY,
    SECONDARY;

    fun keyBytes(): ByteArray = throw UnsupportedOperationException("hidden strings: key not decoded")
}
