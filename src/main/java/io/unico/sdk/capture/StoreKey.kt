package io.unico.sdk.capture

/** Keys of the values kept in a [StoreProvider.Store]; as with PayloadKey, each key is its constant's name in camel case. */
enum class StoreKey {
    CALLBACKS, TEXT;

    fun value(): String = name.lowercase()
}
