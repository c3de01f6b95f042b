/*
 * Holds a mutable map from text keys to translated strings, where lookups that miss return the key
 * unchanged.
 */
package io.gallero.sdk.ui_v2.common.theme

class Localization(val strings: MutableMap<String, String> = mutableMapOf()) {
  fun add(key: String, value: String): Unit {
    strings[key] = value
  }

  // Falls back to the key itself when no translation is registered
  operator fun get(key: String): String {
    return strings[key] ?: key
  }
}
