/*
 * A null value gives null, and otherwise the result is the first matching key in the map's
 * iteration order.
 */
package io.gallero.sdk_wrapper.extensions

/**
 * Returns the first key for the value
 */
fun <K, V> Map<K, V>.getKey(value: V?): K? {
    if (value == null) return null
    return filterValues { it == value }.keys.firstOrNull()
}
