package io.unico.sdk.capture

/** Loads the object stored under a key (CaptureStorage.loadObject). */
interface ObjectLoader {
    fun <T> load(key: String): T?
}
