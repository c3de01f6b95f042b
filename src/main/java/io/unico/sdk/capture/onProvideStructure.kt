package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [StructureProvider] (same place in DefaultQualityComponent's list). */
typealias onProvideStructure = StructureProvider
