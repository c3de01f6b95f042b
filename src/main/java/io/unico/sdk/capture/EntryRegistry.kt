package io.unico.sdk.capture

/** Registry of entries (MapEntryRegistry keeps them by class name). */
interface EntryRegistry {
    fun register(color: RegistryEntry): RegistryEntry

    fun snapshot(): List<RegistryEntry>
}
