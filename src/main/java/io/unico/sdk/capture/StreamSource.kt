package io.unico.sdk.capture

/** The nested resolver StructureProvider hands to the event bus registration; no member is called on it. */
interface StreamSource
