package io.unico.sdk.capture

/** The database path component DatabasePathFactory hands out. */
interface DatabasePath

/** The database path over the registered [DatabaseMover] (DatabasePathFactory). */
class DatabasePathImpl(private val mover: DatabaseMover) : DatabasePath
