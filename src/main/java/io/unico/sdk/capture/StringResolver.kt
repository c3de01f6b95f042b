package io.unico.sdk.capture

/** Resolves the string for a key and value (CaptureStorage.resolveString). */
interface StringResolver {
    fun resolve(key: String, value: String): String?
}
