package io.unico.sdk.capture

/** Stores a string under a key (CaptureStorage.saveString). */
interface StringSaver {
    fun save(key: String, value: String)
}
