package io.unico.sdk.capture

/** The registered holder StructureProviderLambda wraps into a [StructureProvider]; no member is called on it. */
interface StructureHolder
