package io.unico.sdk.capture

/** One value to add under a key of a [ListStore]. */
interface StoreEntry {
    fun key(): String
    fun value(): Any?
}
