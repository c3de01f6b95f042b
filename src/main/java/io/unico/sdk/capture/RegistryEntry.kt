package io.unico.sdk.capture

/** An entry that [MapEntryRegistry] keeps under its class's name; the tree calls no member of it. */
interface RegistryEntry
