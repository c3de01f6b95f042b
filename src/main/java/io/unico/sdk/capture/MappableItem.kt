package io.unico.sdk.capture

/** An item SessionData writes out as a map. */
interface MappableItem {
    fun toMap(): Map<String, Any?>
}
