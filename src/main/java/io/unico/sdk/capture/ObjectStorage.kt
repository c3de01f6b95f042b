package io.unico.sdk.capture

/** Keeps values under a key ([ObjectSaver] saves through it). */
interface ObjectStorage {
    fun put(key: String, value: Any)
}
