/*
 * Each call builds a new, empty, insertion-ordered in-memory key-value store.
 */
package io.unico.sdk.capture

internal object EmptyMapFactory : () -> KeyValueStore {
    override fun invoke(): KeyValueStore {
        return InMemoryKeyValueStore(LinkedHashMap())
    }
}
