package io.gallero.sdk.ui_v2.document.configuration

/** Reads one key of a configuration map through f, or gives the default when the key is absent. */
@Suppress("UNCHECKED_CAST")
internal inline fun <T> Map<String, Any?>.read(key: String, default: T, f: (Any?) -> T): T =
    if (containsKey(key)) f(this[key]) else default

@Suppress("UNCHECKED_CAST")
internal fun Any?.asMap(): Map<String, Any?> = this as Map<String, Any?>
