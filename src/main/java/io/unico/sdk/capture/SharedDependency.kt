package io.unico.sdk.capture

/** What a DatabaseList is built over (ReflectiveDatabaseListFactory looks it up in the registry). */
interface SharedDependency
