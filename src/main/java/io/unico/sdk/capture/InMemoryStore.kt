package io.unico.sdk.capture

import java.util.HashMap

object InMemoryStore : KeyValueStore {
    private val entries: MutableMap<String, Any> = HashMap()

    @JvmStatic
    fun getInstance(): InMemoryStore {
        return this
    }

    override fun put(key: String, value: Any) {
        entries[key] = value
    }

    override fun get(key: String): Any? {
        return entries[key]
    }
}
