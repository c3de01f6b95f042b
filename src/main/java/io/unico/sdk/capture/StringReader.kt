package io.unico.sdk.capture

/** Reads a string stored under a key (CaptureStorage.readString). */
interface StringReader {
    fun read(key: String): String?
}
