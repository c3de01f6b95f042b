/*
 * Provides optional-key readers for org.json objects that return a default when the key is absent.
 */
package io.gallero.sdk_wrapper.extensions

import org.json.JSONObject

/**
 * Only an absent key yields the default, which is null unless one is given; a present key whose
 * value cannot be read as the type makes the org.json getter throw.
 */
fun JSONObject.getIntOrDefault(key: String, defaultValue: Int? = null): Int? {
    return if (has(key)) getInt(key) else defaultValue
}

fun JSONObject.getStringOrDefault(key: String, defaultValue: String? = null): String? {
    return if (has(key)) getString(key) else defaultValue
}

fun JSONObject.getBooleanOrDefault(key: String, defaultValue: Boolean? = null): Boolean? {
    return if (has(key)) getBoolean(key) else defaultValue
}
