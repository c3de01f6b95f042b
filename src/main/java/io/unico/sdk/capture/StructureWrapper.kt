package io.unico.sdk.capture

/** The [StructureProvider] StructureProviderLambda builds over the registered [StructureHolder]. */
class StructureWrapper(private val holder: StructureHolder) : StructureProvider()
