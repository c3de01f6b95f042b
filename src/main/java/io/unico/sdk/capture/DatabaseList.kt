package io.unico.sdk.capture

/** What ReflectiveDatabaseListFactory builds over the registered SharedDependency; no member is called on it. */
interface DatabaseList

class DefaultDatabaseList(val dependency: SharedDependency) : DatabaseList
