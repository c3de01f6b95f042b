/*
 * Holds values in memory by key; a second put replaces the first.
 */
package io.unico.sdk.capture

class ValueStore : KeyValueStore {
    private val values = mutableMapOf<String, Any>()

    /**
     * Unchecked cast: a wrong T fails where the caller uses the value.
     */
    override fun <T> getValue(key: String): T? = values[key] as T?
    override fun <T : Any> putValue(key: String, value: T) {
        values[key] = value
    }
}
