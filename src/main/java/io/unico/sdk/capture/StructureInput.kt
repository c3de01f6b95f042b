package io.unico.sdk.capture

/** The input a StructureListener is called with; no member is called on it. */
interface StructureInput
