/*
 * Process-wide KeyValueStore backed by one HashMap: put overwrites an earlier value for the same
 * key, get casts the stored value.
 */
package io.unico.sdk.capture

import java.util.HashMap

object InMemoryStore : KeyValueStore {
    private val entries: MutableMap<String, Any> = HashMap()

    @JvmStatic
    fun getInstance(): InMemoryStore {
        return this
    }

    override fun <T> put(key: String, value: T) {
        // Casting to Any means a null value throws instead of being stored.
        entries[key] = value as Any
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String): T? {
        // The cast is unchecked, so a wrong T only fails later, where the caller uses the value.
        return entries[key] as T?
    }
}
