package io.unico.sdk.capture

/** A [KeyValueStore] kept in the given map (EmptyMapFactory starts it empty). */
class InMemoryKeyValueStore(private val values: MutableMap<String, Any?>) : KeyValueStore {

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String): T? = values[key] as T?

    override fun <T> put(key: String, value: T) {
        values[key] = value
    }
}
